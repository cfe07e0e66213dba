package unnamed;

/**
 * The certificate state of the last getcert answer (GetCertCallback clears it before storing
 * the new cert and version under settings keys 36 and 37).
 */
public final class CertState {
    public static String certToken = "";
    public static String certSeed = "";

    private CertState() {
    }
}
