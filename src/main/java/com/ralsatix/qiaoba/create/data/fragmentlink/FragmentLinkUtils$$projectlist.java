/*
 * A FragmentLinkInitalizer that adds one entry mapping a path string to
 * NewFilterProjectListFragment into the caller's map. Map.put overwrites an earlier entry with the
 * same path.
 */
package com.ralsatix.qiaoba.create.data.fragmentlink;

import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.ralsatix.qiaoba.interpreter.initalize.FragmentLinkInitalizer;

import java.util.Map;

public class FragmentLinkUtils$$projectlist implements FragmentLinkInitalizer {

    @Override
    public void loadFragmentLink(Map<String, Class> map) {
        map.put("/projectlist/fragment/list", NewFilterProjectListFragment.class);
    }
}
