package com.quaronix.base.android.application;

import java.util.HashSet;
import java.util.Set;

/**
 * App-wide state of the project lists: the flow ids of the adverts already shown (exposed), so
 * that each advert's exposure is recorded once per app run.
 */
public class ProjectListManager {

    private static ProjectListManager instance;

    private final Set<String> exposedAdIds = new HashSet<>();

    public static synchronized ProjectListManager getInstance() {
        if (instance == null) {
            instance = new ProjectListManager();
        }
        return instance;
    }

    public Set<String> getExposedAdIds() {
        return exposedAdIds;
    }
}
