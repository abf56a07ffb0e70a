/*
 * Keeps the premium flag in the "billing" preferences under "premium", and updates it from the
 * Play Billing client. Every operation goes through connect, which builds the client lazily and
 * then runs the work at once if the client is ready, or after a successful connection. start
 * refreshes the flag from owned purchases and then runs the ready listener on the main thread.
 * purchase looks up the premium product and launches the store's flow, whose result arrives in
 * onPurchasesUpdated. release ends the connection and drops the client, so the next call builds a
 * new one.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

/**
 * The one store connection. It records in shared preferences whether premium is owned.
 */
public class BillingManager implements PurchasesUpdatedListener {
    public static final String PREFS = "billing";
    public static final String KEY_PREMIUM = "premium";
    /**
     * Searched for among each purchase's product ids.
     */
    static final String PREMIUM_ID = "premium";
    private static final int OK = BillingClient.BillingResponseCode.OK;

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static BillingManager instance;

    private final Context context;
    // Store callbacks may come on a background thread.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null before the first connect and after release.
     */
    private BillingClient client;
    /**
     * Taken and cleared by notifyReady, so each listener set here runs at most once.
     */
    private Runnable onReadyListener;

    private BillingManager(Context context) {
        this.context = context;
    }

    /**
     * synchronized, so two threads calling at once cannot build two instances; the application
     * context is kept so that no activity is held.
     */
    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null)
            instance = new BillingManager(context.getApplicationContext());
        return instance;
    }

    public void setOnReadyListener(Runnable listener) {
        onReadyListener = listener;
    }

    public void start(Activity activity) {
        connect(() -> client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> {
                    // Without premium among them (e.g. refunded) the record turns false.
                    if (result.getResponseCode() == OK)
                        setPremium(ownsPremium(purchases));
                    // Posted whatever the result, so the listener runs on the main thread even
                    // when the query failed.
                    mainHandler.post(this::notifyReady);
                }));
    }

    public void purchase(Activity activity) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PREMIUM_ID).setProductType(BillingClient.ProductType.INAPP).build();

        // When the store returns no details, nothing is launched and no callback follows.
        connect(() -> client.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                (result, details) -> {
                    // After release (the screen left meanwhile) the posted launch does nothing.
                    if (!details.isEmpty())
                        mainHandler.post(() -> {
                            // Only the first details entry is used, since only one product was
                            // asked for.
                            if (client != null)
                                client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams
                                                .newBuilder().setProductDetails(details.get(0)).build())).build());
                        });
                }));
    }

    public void release() {
        // MainActivity may be destroyed more than once; a later start or purchase connects anew.
        if (client != null)
            client.endConnection();
        // Set to null even when it already is, so release can be called again safely.
        client = null;
    }

    /**
     * Only a successful result that holds an owned premium purchase changes the flag, and this
     * path only ever sets it to true.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled flow leaves the record as it is.
        if (result.getResponseCode() == OK && purchases != null && ownsPremium(purchases))
            setPremium(true);
    }

    private void connect(Runnable onConnected) {
        // The client is built only when missing, with this object as its purchases listener.
        if (client == null)
            client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();

        // A ready client skips startConnection, and the work runs at once on the caller's thread.
        if (client.isReady()) {
            onConnected.run();
            return;
        }

        // Without a store the last record stays, and a waiting listener still runs.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // On failure only the ready listener runs, so a purchase attempt made at that time
                // is dropped.
                if (result.getResponseCode() == OK)
                    onConnected.run();
                else
                    mainHandler.post(BillingManager.this::notifyReady);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A later disconnect also posts notifyReady, which does nothing when the listener
                // has already run.
                mainHandler.post(BillingManager.this::notifyReady);
            }
        });
    }

    private static boolean ownsPremium(List<Purchase> purchases) {
        // A purchase may list several product ids; a premium purchase whose state is PENDING does
        // not count, so it gives false.
        for (Purchase purchase : purchases)
            if (purchase.getProducts().contains(PREMIUM_ID)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                return true;
        return false;
    }

    private void setPremium(boolean premium) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PREMIUM, premium).apply();
    }

    /** Runs the listener once per setOnReadyListener. */
    private void notifyReady() {
        Runnable listener = onReadyListener;
        // Cleared before the run, so a listener that sets a new listener is not wiped out by this
        // call.
        onReadyListener = null;
        if (listener != null)
            listener.run();
    }
}
