/*
 * Abstract base whose subclasses share one Config, fixed at construction.
 */
package app.config;

public abstract class ConfigHolder {

    public final Config config;

    public ConfigHolder(final Config config) {
        this.config = config;
    }
}
