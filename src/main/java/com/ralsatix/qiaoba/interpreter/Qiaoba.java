package com.ralsatix.qiaoba.interpreter;

import com.ralsatix.qiaoba.interpreter.initalize.FragmentLinkInitalizer;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment-link interpreter: it reads the modules' fragment-link tables
 * (FragmentLinkUtils$$<module>) and tells which Fragment class a path opens.
 */
public class Qiaoba {

    private static final String FRAGMENT_LINK_TABLE = "com.ralsatix.qiaoba.create.data.fragmentlink.FragmentLinkUtils$$";

    private static Qiaoba instance;

    private final Map<String, Class> fragmentLinks = new HashMap<>();

    public static synchronized Qiaoba getInstance() {
        if (instance == null) {
            instance = new Qiaoba();
        }
        return instance;
    }

    /** Loads the fragment-link table of each module; a module without a table adds nothing. */
    public void loadFragmentLinks(String... modules) {
        for (String module : modules) {
            try {
                FragmentLinkInitalizer table = (FragmentLinkInitalizer) Class.forName(FRAGMENT_LINK_TABLE + module).newInstance();
                table.loadFragmentLink(fragmentLinks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The Fragment class a path opens, or null. */
    public Class getFragmentClass(String path) {
        return fragmentLinks.get(path);
    }
}
