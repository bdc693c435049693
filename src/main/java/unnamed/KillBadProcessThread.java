package unnamed;

/**
 * The service's thread for phones of the KT carrier (build fingerprint with "ktt/" or "_kt_"),
 * whose own Wi-Fi app takes the link over; the service stops it (interrupt) when the link to the
 * canvas ends.
 */
public final class KillBadProcessThread extends Thread {
}
