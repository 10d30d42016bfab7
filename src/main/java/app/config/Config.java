package app.config;

/**
 * The settings that a ConfigHolder reads.
 */
public class Config {
}
