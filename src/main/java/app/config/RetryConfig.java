package app.config;

public class RetryConfig
extends TimedConfig {
    public final float delayFactor;
    public final int retryCount;

    public RetryConfig() {
        // Mask 7 sets all three bits, so every argument takes its default: zero retries, a 500 ms
        // timeout and a factor of 50.
        this(0, 0L, 0.0f, 7);
    }

    // Each set bit in defaultsMask replaces the matching argument with its default.
    public RetryConfig(int n, long l, float f, int defaultsMask) {
        // Mask 2 with l of 10 and n of 3 gives three retries, a 500 ms timeout and a factor of f.
        this((defaultsMask & 1) != 0 ? 0 : n, (defaultsMask & 2) != 0 ? 500L : l, (defaultsMask & 4) != 0 ? 50.0f : f);
    }

    public RetryConfig(int n, long l, float f) {
        // The long argument becomes the timeout in milliseconds.
        super(l);
        this.retryCount = n;
        this.delayFactor = f;
    }
}
