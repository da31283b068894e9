// Stand-in for com.chenenyu.router.Configuration (chenenyu Router, not served).
package com.chenenyu.router;

/** Settings handed to {@link Router#initialize(Configuration)}. */
public final class Configuration {

    final boolean debuggable;
    final String[] modules;

    private Configuration(Builder builder) {
        debuggable = builder.debuggable;
        modules = builder.modules;
    }

    public static final class Builder {

        private boolean debuggable;
        private String[] modules = new String[0];

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /**
         * Never read here; routes come from manifest annotations, not from these modules'
         * generated tables.
         */
        public Builder registerModules(String... modules) {
            this.modules = modules;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
