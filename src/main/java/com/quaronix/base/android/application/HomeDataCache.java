/*
 * Holds home-screen state in one lazily created shared instance: the current project list, web
 * entrances, a free-form extras map and many string id sets. Callers pass an id with a numeric
 * type to addIfAbsent, which routes each type to its own set, or with a string key to
 * addToKeyedSet; both report whether the id was already there. The two list methods edit
 * DataProject items in place to control split lines around date entries, while getProject reads
 * the stored list with an index offset set through setPosition. clearCaches and clearAll each
 * empty a chosen subset of the id sets.
 */
package com.quaronix.base.android.application;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.RecommendDateInfo;
import com.quaronix.base.android.model.WebEntranceInfo;
import com.quaronix.commonlib.db.dao.MessageGroupDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeDataCache {

    public static final int TYPE_0 = 0;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;
    public static AtomicInteger requestCount = new AtomicInteger(0);
    private static HomeDataCache instance;
    private Map<String, Object> extras;

    private List<DataProject> projects;
    private List<WebEntranceInfo> webEntrances;
    /**
     * Offset point for getProject; while it is -1, or any negative value, no index is shifted.
     */
    private int position = -1;

    private Set<String> type9Ids;
    private Set<String> markedIds;
    private Set<String> flaggedIds;
    private Set<String> defaultTypeIds;
    private Set<String> type8Ids;
    private Set<String> type7Ids;
    private Set<String> type0Ids;

    /**
     * One id set per caller-supplied key, created on demand by addToKeyedSet; neither clear method
     * empties these.
     */
    private Map<String,Set<String>> keyedSets;
    private Set<String> pendingIds;
    private Set<String> hiddenIds;
    private Set<String> expiredIds;
    private Set<String> clickedIds;
    private Set<String> viewedIds;
    private Set<String> archivedIds;
    private Set<String> selectedIds;
    

    /**
     * Created on first call and returned directly, so callers edit the cached set itself and later
     * calls see their changes.
     */
    public Set<String> getClickedIds() {
        if (clickedIds == null) {
            clickedIds = new HashSet<>();
        }
        return clickedIds;
    }
    

    private MessageGroupDao messageGroupDao;
    private List<String> tempList = new ArrayList<>();

    private HomeDataCache() {}


    /**
     * Creates the instance on first call; every later call returns that same object, so all state
     * below is shared by its callers.
     */
    public static HomeDataCache getInstance() {
        if (instance == null) {
            instance = new HomeDataCache();
        }
        return instance;
    }

    /**
     * Walks the list once and, for every rec_date item directly preceded by a home_rec_project
     * item, hides that preceding item's split line so no line sits just above a date; the list is
     * changed in place and returned.
     */
    public List<DataProject> hideSplitBeforeDateProject(ArrayList<DataProject> projects) {
        for (int i = 0; i < projects.size(); i++) {
            if ("rec_date".equals(projects.get(i).getType())) {
                if (i > 0 && "home_rec_project".equals(projects.get(i - 1).getType())) {
                    projects.get(i - 1).getProjectInfo().setIsShowSplitLine(ProjectInfo.UNSHOW_SPLIT_LINE);
                }
            }
        }

        return projects;
    }

    /**
     * @return the given list, with date splits marked
     */
    public List<DataProject> markDateSplits(ArrayList<DataProject> projects) {
        // Positions of every rec_date item in list order, kept so the first one can be found after
        // the loop.
        ArrayList<Integer> splitIndices = new ArrayList<>();
        for (int i = 0; i < projects.size(); i++) {
            if ("rec_date".equals(projects.get(i).getType())) {
                splitIndices.add(i);
                // Every date item starts with its split shown; only the first is turned off below.
                projects.get(i).getRecommendDateInfo().setShowSplit(true);

                if (i > 0 && "home_rec_project".equals(projects.get(i - 1).getType())) {
                    projects.get(i - 1).getProjectInfo().setIsShowSplitLine(ProjectInfo.UNSHOW_SPLIT_LINE);
                }
            }
        }

        // do not show the top date split
        if (splitIndices.size() > 0) {
            // Example: types [rec_date, home_rec_project, rec_date] give indices 0 and 2, item 1
            // loses its split line, item 0 ends with showSplit false and only item 2 keeps it
            // true.
            RecommendDateInfo topRecommendDateInfo = projects.get(splitIndices.get(0)).getRecommendDateInfo();
            if (topRecommendDateInfo != null) {
                topRecommendDateInfo.setShowSplit(false);
            }
        }

        return projects;
    }


    /**
     * Keeps the caller's list reference; getProject reads it directly.
     */
    public void setProjects(List<DataProject> projects) {
        this.projects = projects;
    }

    /**
     * Returns an item from the stored list after adjusting for position, or a new empty
     * DataProject, never null, when the list is unset or the adjusted index is out of range.
     */
    public DataProject getProject(int location) {
        DataProject result = new DataProject();
        // Example with position 2: location 5 reads index 4, location 2 reads index 2 and location
        // 1 reads index 1, so only indexes above position move back by one.
        if (position >= 0 && position < location) { // shift past the item at the stored position
            location--;
        }
        if (location < 0 || projects == null || location >= projects.size()) {
            return result;
        } else {
            return projects.get(location);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<WebEntranceInfo> getWebEntrances() {
        return webEntrances;
    }

    public void setWebEntrances(List<WebEntranceInfo> entrances) {
        this.webEntrances = entrances;
    }

    private Map<String,Set<String>> getKeyedSets() {
        if (keyedSets == null) {
            keyedSets = new HashMap<>();
        }
        return keyedSets;
    }

    /**
     * Each lazy getter below creates its set on first use, so none of them returns null.
     */
    private Set<String> getDefaultTypeIds() {
        if (defaultTypeIds == null) {
            defaultTypeIds = new HashSet<>();
        }
        return defaultTypeIds;
    }

    private Set<String> getType9Ids() {
        if (type9Ids == null) {
            type9Ids = new HashSet<>();
        }
        return type9Ids;
    }
    private Set<String> getType8Ids() {
        if (type8Ids == null) {
            type8Ids = new HashSet<>();
        }
        return type8Ids;
    }
    private Set<String> getType0Ids() {
        if (type0Ids == null) {
            type0Ids = new HashSet<>();
        }
        return type0Ids;
    }
    private Set<String> getType7Ids() {
        if (type7Ids == null) {
            type7Ids = new HashSet<>();
        }
        return type7Ids;
    }
    private Set<String> getPendingIds() {
        if (pendingIds == null) {
            pendingIds = new HashSet<>();
        }
        return pendingIds;
    }
    private Set<String> getHiddenIds() {
        if (hiddenIds == null) {
            hiddenIds = new HashSet<>();
        }
        return hiddenIds;
    }
   private Set<String> getExpiredIds() {
        if (expiredIds == null) {
            expiredIds = new HashSet<>();
        }
        return expiredIds;
    }
    
    /**
     * Creates an empty set for a new key, then returns true when idToBeAdded was already in that
     * key's set and false when it was just added. Example: adding "a" under key "k" twice returns
     * false, then true.
     */
    public boolean addToKeyedSet(String idToBeAdded, String key) {
        boolean present = false;
        if (getKeyedSets().get(key) == null) {
        	getKeyedSets().put(key, new HashSet<String>(){});
        }
        if (getKeyedSets().get(key) == null || getKeyedSets().get(key).contains(idToBeAdded)) {
            present = true;
        } else {
        	getKeyedSets().get(key).add(idToBeAdded);
        }
        return present;
    }    

    // returns true if the id was already present (or its set is missing), false if it was just added
    public boolean addIfAbsent(String category, int type) {
        boolean present = false;
        switch (type) {
            case TYPE_0:
                if (getType0Ids() == null || getType0Ids().contains(category)) {
                    present = true;
                } else {
                    getType0Ids().add(category);
                }
                break;
            case TYPE_7:
                if (getType7Ids() == null || getType7Ids().contains(category)) {
                    present = true;
                } else {
                    getType7Ids().add(category);
                }
                break;
            case TYPE_8:
                if (getType8Ids() == null || getType8Ids().contains(category)) {
                    present = true;
                } else {
                    getType8Ids().add(category);
                }
                break;
            case TYPE_9:
                if (getType9Ids() == null || getType9Ids().contains(category)) {
                    present = true;
                } else {
                    getType9Ids().add(category);
                }
                break;
            case TYPE_3:
                if (getExpiredIds() == null || getExpiredIds().contains(category)) {
                    present = true;
                } else {
                    getExpiredIds().add(category);
                }
                break;
            case TYPE_13:
                if (getPendingIds() == null || getPendingIds().contains(category)) {
                    present = true;
                } else {
                    getPendingIds().add(category);
                }
                break;
            case TYPE_15:
                if (getHiddenIds() == null || getHiddenIds().contains(category)) {
                    present = true;
                } else {
                    getHiddenIds().add(category);
                }
                break;
            case TYPE_17:
            	if (getArchivedIds() == null || getArchivedIds().contains(category)) {
            		present = true;
            	} else {
            		getArchivedIds().add(category);
            	}
            	break;
            case TYPE_18:
            	// selectedIds has no lazy getter, so until setSelectedIds supplies a set this case
            	// returns true and stores nothing; the null checks in the other cases never
            	// trigger because their getters create the set.
            	if (getSelectedIds() == null || getSelectedIds().contains(category)) {
            		present = true;
            	} else {
            		getSelectedIds().add(category);
            	}
            	break;
            default:
                if (getDefaultTypeIds() == null || getDefaultTypeIds().contains(category)) {
                    present = true;
                } else {
                    getDefaultTypeIds().add(category);
                }
                break;
        }
        return present;
    }

    /**
     * Empties the default, type 0, 7, 8 and 9, pending and archived sets; hidden, expired,
     * clicked, viewed, selected, marked and flagged sets and the keyed sets keep their contents.
     * Sets never created are skipped rather than allocated.
     */
    public void clearCaches() {
        if (defaultTypeIds != null) {
            defaultTypeIds.clear();
        }
        if (type9Ids != null) {
            type9Ids.clear();
        }
        if (type7Ids != null) {
            type7Ids.clear();
        }
        if (type8Ids != null) {
            type8Ids.clear();
        }
        if (type0Ids != null) {
            type0Ids.clear();
        }
        if (pendingIds != null) {
        	pendingIds.clear();
        }
        if (archivedIds != null) {
        	archivedIds.clear();
        }
    }

    public Set<String> getMarkedIds() {
        if (markedIds == null) {
            markedIds = new HashSet<>();
        }
        return markedIds;
    }
    
    public Set<String> getArchivedIds() {
		if (archivedIds == null) {
			archivedIds = new HashSet<>();
		}
		return archivedIds;
    }
    
    /**
     * Unlike the other set getters this may return null until setSelectedIds is called; the set
     * passed there is stored by reference and filled by addIfAbsent with type 18.
     */
    public Set<String> getSelectedIds() {
		return selectedIds;
    }
    
    public void setSelectedIds(Set<String> set) {
		selectedIds = set;
    }
      
	public Set<String> getViewedIds() {
		if (viewedIds == null) {
			viewedIds = new HashSet<>();
		}
		return viewedIds;
	}

	public Set<String> getFlaggedIds() {
        if (flaggedIds == null) {
            flaggedIds = new HashSet<>();
        }
        return flaggedIds;
    }
	
	/**
	 * Does what clearCaches does, then also empties markedIds and flaggedIds.
	 */
	public void clearAll() {
        clearCaches();
        if (markedIds != null) {
            markedIds.clear();
        }
        if (flaggedIds != null) {
            flaggedIds.clear();
        }
    }

    /**
     * Created lazily, but setExtras can replace it with any map, including null, which the next
     * call here swaps for a new empty map.
     */
    public Map<String, Object> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
