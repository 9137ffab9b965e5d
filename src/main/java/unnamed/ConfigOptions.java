/*
 * Holds five optional view settings, normally made through the nested Builder, whose setters
 * return the builder for chaining. The getters for the four Boolean settings map null to false,
 * while the tag is returned exactly as stored.
 */
package unnamed;

public final class ConfigOptions {

    public Boolean enabled;

    public String tag;

    public Boolean visible;

    public Boolean clickable;

    public Boolean focusable;

    /**
     * Any argument may be null. Nulls stay null in the public fields and only read as false
     * through the is... getters.
     */
    public ConfigOptions(Boolean enabled, String tag, Boolean visible, Boolean clickable, Boolean focusable) {
        this.enabled = enabled;
        this.tag = tag;
        this.visible = visible;
        this.clickable = clickable;
        this.focusable = focusable;
    }

    public final Boolean isEnabled() {
        return enabled == null ? false : enabled;
    }

    public final String getTag() {
        return tag;
    }

    public final Boolean isVisible() {
        return visible == null ? false : visible;
    }

    public final Boolean isClickable() {
        return clickable == null ? false : clickable;
    }

    public final Boolean isFocusable() {
        return focusable == null ? false : focusable;
    }

    /**
     * A fresh builder has visible set to true and everything else null, so build() with no setters
     * yields a visible config whose other flags read false and whose tag is null.
     */
    public final static class Builder {
        public Boolean enabled;
        public String tag;
        public Boolean visible;
        public Boolean clickable;
        public Boolean focusable;
        {
            this.visible = true;
        }

        public Builder() {

        }

        public final Builder setEnabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Deprecated
        public final Builder setTag(String data) {
            this.tag = data;
            return this;
        }

        public final Builder setVisible(Boolean visible) {
            this.visible = visible;
            return this;
        }

        public final Builder setClickable(Boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public final Builder setFocusable(Boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * Each call creates a new ConfigOptions from the builder's current values, so one builder
         * can produce several configs.
         */
        public final ConfigOptions build() {
            return new ConfigOptions(
                    enabled,
                    tag,
                    visible,
                    clickable,
                    focusable
            );
        }
    }

}
