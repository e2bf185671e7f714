/*
 * Lazily builds one shared CsjAdService on the first getInstance call; the JVM's
 * class-initialization rules make this creation thread-safe.
 */
package cc.fenvatec.ads;

public final class AdServiceHolder {

  public static AdService getInstance() {
    return InstanceHolder.instance;
  }

  private static final class InstanceHolder {
    private static final AdService instance = new CsjAdService();
  }
}
