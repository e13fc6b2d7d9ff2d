// Stand-in for the closed premium library's support modes.
package support;

public final class SupportMode {

    /** VALIDATE_INTENT: a support email is started only when an app on the device can take it. */
    public enum Mode { VALIDATE_INTENT }
}
