/*
 * Waits five seconds, then clears the shared block cache only if it is still registered as the
 * owner's blockCallback.
 */
package cn.galvizo.ui;

final class CBlockTimeoutThread extends Thread {
    CBlock owner;

    CBlockTimeoutThread() {
    }

    public final void run() {
        try {
            sleep(5000);
            if (owner.blockCallback == this) {
                CBlock.clearBlockCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
