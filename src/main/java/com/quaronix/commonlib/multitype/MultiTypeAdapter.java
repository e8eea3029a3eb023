/*
 * Maps each list item to a view type, and each view type to the binder that creates and fills its
 * rows. Registration appends entries to types, and an entry's index in that list is the view type
 * number. RecyclerView passes that number back to onCreateViewHolder and stores it on the holder
 * for onBindViewHolder. Lookup tries the item's exact class first, then the first registered
 * supertype. When that class has several binders, its linker names the binder class to use.
 * Entries are only appended, so registration order decides ties and a view type number keeps
 * pointing at the same binder.
 */
package com.quaronix.commonlib.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are drawn by the binder registered for the item's class.
 * A class may have several binders; a linker then picks one per item.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** One view type: a class, the binder that draws it, and the linker shared by its binders. */
    private static class Type {
        final Class<?> clazz;
        final ItemViewBinder<?, ?> binder;
        /**
         * Null for a one-binder registration; otherwise every entry added by one to or withBinders
         * call stores this same linker.
         */
        final Linker<?> linker;

        Type(Class<?> clazz, ItemViewBinder<?, ?> binder, Linker<?> linker) {
            this.clazz = clazz;
            this.binder = binder;
            this.linker = linker;
        }
    }

    private interface Linker<T> {
        Class<?> binderClass(int position, T item);
    }

    /**
     * The index in this list is the view type number; entries are never removed or reordered.
     */
    private final List<Type> types = new ArrayList<>();
    private List<?> items = Collections.emptyList();

    /**
     * Stores the caller's list itself, not a copy, and does not notify; changes reach the
     * RecyclerView only through the adapter's notify calls.
     */
    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    @NonNull
    public List<?> getItems() {
        return items;
    }

    /**
     * Each call appends an entry. For an item of this class, the first linker-less entry in
     * registration order ends the search, so a later plain registration of the same class is not
     * used.
     */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        addType(clazz, binder, null);
    }

    /**
     * Registers several binders for one class: register(clazz).to(binders...).withClassLinker(linker).
     */
    @NonNull
    public <T> OneToMany<T> register(@NonNull Class<? extends T> clazz) {
        return new OneToMany<>(clazz);
    }

    /**
     * Registers several binders for one class: registerMany(clazz).withBinders(binders...).withLinker(linker).
     */
    @NonNull
    public <T> ManyBinders<T> registerMany(@NonNull Class<? extends T> clazz) {
        return new ManyBinders<>(clazz);
    }

    private void addType(Class<?> clazz, ItemViewBinder<?, ?> binder, Linker<?> linker) {
        // Sets the back reference that getAdapter returns; a binder registered with a second
        // adapter points at the later one.
        binder.adapter = this;
        types.add(new Type(clazz, binder, linker));
    }

    private <T> void addTypes(Class<?> clazz, ItemViewBinder<T, ?>[] binders, Linker<T> linker) {
        for (ItemViewBinder<T, ?> binder : binders) {
            addType(clazz, binder, linker);
        }
    }

    public class OneToMany<T> {
        private final Class<? extends T> clazz;
        private ItemViewBinder<T, ?>[] binders;

        OneToMany(Class<? extends T> clazz) {
            this.clazz = clazz;
        }

        @SafeVarargs
        @NonNull
        public final OneToMany<T> to(@NonNull ItemViewBinder<T, ?>... binders) {
            // to must run before withClassLinker or withLinker: while binders is still null, the
            // for-each in addTypes throws NullPointerException.
            this.binders = binders;
            return this;
        }

        public void withClassLinker(@NonNull final ClassLinker<T> classLinker) {
            addTypes(clazz, binders, new Linker<T>() {
                @Override
                public Class<?> binderClass(int position, T item) {
                    // Called at most once per getItemViewType call; its answer is compared by
                    // exact class with each binder of this registration.
                    return classLinker.index(position, item);
                }
            });
        }

        /**
         * Same as withClassLinker, under the name ManyBinders also uses.
         */
        public void withLinker(@NonNull ClassLinker<T> classLinker) {
            withClassLinker(classLinker);
        }
    }

    public class ManyBinders<T> {
        private final Class<? extends T> clazz;
        private ItemViewBinder<T, ?>[] binders;

        ManyBinders(Class<? extends T> clazz) {
            this.clazz = clazz;
        }

        @SafeVarargs
        @NonNull
        public final ManyBinders<T> withBinders(@NonNull ItemViewBinder<T, ?>... binders) {
            this.binders = binders;
            return this;
        }

        public void withLinker(@NonNull final TypeLinker<T> typeLinker) {
            addTypes(clazz, binders, new Linker<T>() {
                @Override
                public Class<?> binderClass(int position, T item) {
                    return typeLinker.binderFor(position, item);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        // An index past the item list makes List.get throw; an item with no registered class or
        // supertype ends in the IllegalStateException below.
        Object item = items.get(position);
        Class<?> clazz = null;
        // The item's own class wins over a registered superclass.
        for (Type type : types) {
            if (type.clazz == item.getClass()) {
                clazz = type.clazz;
                break;
            }
        }
        if (clazz == null) {
            // Falls back to the first entry whose class is a supertype or interface of the item,
            // in registration order; with A registered, an item of subclass C matches A here.
            for (Type type : types) {
                if (type.clazz.isAssignableFrom(item.getClass())) {
                    clazz = type.clazz;
                    break;
                }
            }
        }
        if (clazz == null) {
            throw new IllegalStateException("No binder registered for " + item.getClass().getName());
        }
        // Example: types [A/b1, B/b2, B/b3] with a linker on both B entries, and the linker
        // returns b3's class for a B item. Index 0 is skipped by class, index 1 fails the binder
        // check, and 2 is returned.
        Class<?> binderClass = null;
        for (int i = 0; i < types.size(); i++) {
            Type type = types.get(i);
            if (type.clazz != clazz) {
                continue;
            }
            if (type.linker == null) {
                return i;
            }
            if (binderClass == null) {
                // The linker is asked once, at the first linked entry of the class, and its answer
                // is reused for the remaining entries.
                binderClass = ((Linker<Object>) type.linker).binderClass(position, item);
            }
            // Exact class equality: a binder that subclasses the returned class does not match.
            if (type.binder.getClass() == binderClass) {
                return i;
            }
        }
        // Reached when the linker names a class that none of this class's binders has, or returns
        // null.
        throw new IllegalStateException("The linker gave no registered binder for " + item.getClass().getName()
                + " at " + position + ": " + binderClass);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the types index from getItemViewType, so the holder is created by the binder
        // that was picked for the item.
        ItemViewBinder<?, ?> binder = types.get(viewType).binder;
        return binder.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the type stored on the holder instead of recomputing it, so the linker is not
        // asked again on bind. The unchecked cast relies on registration having paired this binder
        // with the item's class.
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) types.get(holder.getItemViewType()).binder;
        binder.onBindViewHolder(holder, items.get(position));
    }
}
