package com.ralsatix.qiaoba.interpreter.initalize;

import java.util.Map;

/**
 * A module's fragment-link table (com.ralsatix.qiaoba.create.data.fragmentlink.FragmentLinkUtils$$<module>):
 * it puts each of its paths with the Fragment class that path opens.
 */
public interface FragmentLinkInitalizer {
    void loadFragmentLink(Map<String, Class> map);
}
