/*
 * Reports which mod loader this build targets, as the fixed lower-case string "neoforge".
 */
package architectury_inject_cobblemonsynchromachine_common_1a96f4eb57f74b64b3fda8be9afb63d0_3ef2f14e3e7ea46964dee0e83209a6b1f021af844e5a1f2ba6dd88b36228c7a9common181devjar;

/**
 * Loader name in lower case.
 */
public final class PlatformMethods {
    public static String getCurrentTarget() {
  return "neoforge";
}

}
