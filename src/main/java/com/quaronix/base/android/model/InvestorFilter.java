/*
 * Holds the choices for an investor's filter as two lists of Pair entries, one read from sectors
 * and one from cities. Each Pair keeps a key string and a value string as Gson reads them.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The sectors and cities an investor can pick from.
 */
public class InvestorFilter implements Serializable {
    @Expose
    @SerializedName("sectors")
    private List<Pair> sectors;
    @Expose
    @SerializedName("cities")
    private List<Pair> cities;

    public List<Pair> getSectors() {
        return sectors;
    }

    public void setSectors(List<Pair> sectors) {
        this.sectors = sectors;
    }

    /**
     * Pair is a static nested class with its own getters and setters, so entries can be built or
     * changed one at a time. It is this class's own type, not android.util.Pair.
     */
    public static class Pair implements Serializable {
        @Expose
        @SerializedName("key")
        private String key;
        @Expose
        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
