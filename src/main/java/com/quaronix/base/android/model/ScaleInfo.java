/*
 * Describes a scale filter: a type and a name, plus a nested ScaleBean under "data" with lower and
 * upper bounds and a main currency. Gson fills every field by its key. The nested class is static,
 * so it can be built and serialized without an outer instance.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScaleInfo implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * data stays null when the "data" key is absent.
     */
    @Expose
    @SerializedName("data")
    private ScaleBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ScaleBean getData() {
        return data;
    }

    public void setData(ScaleBean data) {
        this.data = data;
    }

    public static class ScaleBean implements Serializable {

        /**
         * Both bounds are kept as the strings sent. Nothing here parses them or checks that
         * scaleLower is not above scaleUpper, so callers convert and compare them.
         */
        @Expose
        @SerializedName("scaleLower")
        private String scaleLower;
        @Expose
        @SerializedName("scaleUpper")
        private String scaleUpper;
        @Expose
        @SerializedName("mainCurrency")
        private String mainCurrency;

        public String getMainCurrency() {
            return mainCurrency;
        }

        public void setMainCurrency(String mainCurrency) {
            this.mainCurrency = mainCurrency;
        }

        public String getScaleLower() {
            return scaleLower;
        }

        public void setScaleLower(String scaleLower) {
            this.scaleLower = scaleLower;
        }

        public String getScaleUpper() {
            return scaleUpper;
        }

        public void setScaleUpper(String scaleUpper) {
            this.scaleUpper = scaleUpper;
        }
    }
}
