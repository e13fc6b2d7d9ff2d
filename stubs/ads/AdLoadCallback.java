// Stand-in for the ad SDK's load callback: told what came of one ad load.
package ads;

public interface AdLoadCallback {

    void onAdFailedToLoad(String message);
}
