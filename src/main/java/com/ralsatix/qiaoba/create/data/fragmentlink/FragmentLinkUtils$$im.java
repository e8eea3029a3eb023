/*
 * A FragmentLinkInitalizer that adds one entry mapping a path string to ConversationFragment into
 * the caller's map. Map.put replaces any class already stored under that path.
 */
package com.ralsatix.qiaoba.create.data.fragmentlink;

import com.quaronix.im.fragment.ConversationFragment;
import com.ralsatix.qiaoba.interpreter.initalize.FragmentLinkInitalizer;

import java.util.Map;

public class FragmentLinkUtils$$im implements FragmentLinkInitalizer {

    @Override
    public void loadFragmentLink(Map<String, Class> map) {
        map.put("/im/conversationfragment", ConversationFragment.class);
    }
}
