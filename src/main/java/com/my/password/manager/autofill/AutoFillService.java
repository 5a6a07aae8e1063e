/*
 * Acts as an Android autofill service: for each fill request it walks every window's view tree,
 * tags recognizable text fields (password, email, username, phone or mobile) with the key
 * AutofillPrefs gives for that kind, and answers with either one locked response or a set of
 * datasets. onConnected copies three settings from AutofillPrefs into instance fields that
 * onFillRequest reads on every later request. collectHints, getHintForNode and inferHint form the
 * detection chain, and inferHint also raises the matching "is set" flag in AutofillPrefs whenever
 * a field matches. Save requests are acknowledged without reading the data.
 */
package com.my.password.manager.autofill;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.assist.AssistStructure;
import android.app.assist.AssistStructure.ViewNode;
import android.app.assist.AssistStructure.WindowNode;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.CancellationSignal;
import android.service.autofill.AutofillService;
import android.service.autofill.Dataset;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.SaveCallback;
import android.service.autofill.SaveInfo;
import android.service.autofill.SaveRequest;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;
import android.widget.RemoteViews;

import app.prefs.AutofillPrefs;

import com.my.password.manager.R;
import com.my.password.manager.activity.ListOfAutoFillItems;

import java.util.Collection;
import java.util.List;
import java.util.Map;

@SuppressLint("Registered")
public class AutoFillService extends AutofillService {
    /**
     * Loaded in onConnected (default true); when true, onFillRequest returns a single response
     * locked behind ListOfAutoFillItems instead of datasets.
     */
    public boolean authResponses;
    /**
     * Loaded in onConnected (default false); wraps each dataset from buildFillResponse in its own
     * authentication step, and is passed to ListOfAutoFillItems as the auth_datasets extra.
     */
    public boolean authDatasets;
    /**
     * Loaded in onConnected (default 1); the number of datasets buildFillResponse creates, so zero
     * or a negative value yields a response with save info but no datasets.
     */
    public int numberDatasets;

    /**
     * Builds numberDatasets datasets, numbered from 1, each setting every collected field to its
     * own hint key as text; the dropdown label is the hint key, or "password for #i" when the key
     * contains "password". For example, with 2 datasets and a password key, the password field's
     * labels read "password for #1" and "password for #2". All collected ids are also registered
     * in the save info.
     */
    public static FillResponse buildFillResponse(Context context,
            ArrayMap<String, AutofillId> hints, int numberDatasets, boolean authDatasets) {
        String packageName = context.getPackageName();
        FillResponse.Builder response = new FillResponse.Builder();
        // 1.Add the dynamic datasets

        for (int i = 1; i <= numberDatasets; i++) {
            Dataset.Builder dataset = new Dataset.Builder();
            for (Map.Entry<String, AutofillId> field : hints.entrySet()) {
                String hint = field.getKey();
                AutofillId id = field.getValue();
                String value = hint.contains("password") ? "password for #" + i : hint;
                RemoteViews presentation = createRemoteViews(packageName, value);
                dataset.setValue(id, AutofillValue.forText(hint), presentation);
            }
            Dataset myDataset = dataset.build();
            // In this mode the visible dataset holds null values and only "Tap to auth" labels,
            // and the intent from ListOfAutoFillItems.createAuthIntent is given the filled dataset
            // built just above.
            if (authDatasets) {
                dataset = new Dataset.Builder();
                for (Map.Entry<String, AutofillId> field : hints.entrySet()) {
                    String hint = field.getKey();
                    AutofillId id = field.getValue();
                    IntentSender sender = ListOfAutoFillItems.createAuthIntent(context, myDataset);
                    dataset.setValue(id, null,
                            createRemoteViews(packageName, "Tap to auth " + hint))
                            .setAuthentication(sender);
                }
                myDataset = dataset.build();
            }
            // Add Dataset to the response
            response.addDataset(myDataset);
        }

        // 2.Add save info
        Collection<AutofillId> ids = hints.values();
        // Sized to the map, so every detected field's id is listed as required in the save info.
        AutofillId[] requiredIds = new AutofillId[ids.size()];
        ids.toArray(requiredIds);
        response.setSaveInfo(
                new SaveInfo.Builder(SaveInfo.SAVE_DATA_TYPE_GENERIC, requiredIds).build());
        return response.build();
    }

    /**
     * Runs when the system binds to the service; creates the shared AutofillPrefs instance on
     * first use and copies the three settings, so later changes take effect only on the next
     * connection.
     */
    @Override
    public void onConnected() {
        super.onConnected();
        Context context = getApplicationContext();

        if (AutofillPrefs.instance == null) {
            AutofillPrefs.instance = new AutofillPrefs(context);
        }
        AutofillPrefs prefs = AutofillPrefs.instance;
        authResponses = prefs.prefs.getBoolean("response_auth", true);
        authDatasets = prefs.prefs.getBoolean("dataset_auth", false);
        numberDatasets = prefs.prefs.getInt("number_datasets", 1);

        Log.d("AutoFillService",
                "onConnected(): numberDatasets=" + numberDatasets
                        + ", authResponses=" + authResponses
                        + ", authDatasets=" + authDatasets);
    }

    /**
     * Builds a hint-to-id map from the current screen, answers null when nothing matched, and
     * otherwise returns either an authentication response or the datasets from buildFillResponse.
     */
    @Override
    public void onFillRequest(FillRequest request, CancellationSignal cancellationSignal,
            FillCallback callback) {
        // Find autofillable fields
        List<FillContext> fillContexts = request.getFillContexts();
        // The last fill context is the screen that triggered this request; earlier ones belong to
        // previous screens of the same session.
        AssistStructure structure = fillContexts.get(fillContexts.size() - 1).getStructure();
        String packageName = structure.getActivityComponent().getPackageName();
        // Keyed by hint key, so each kind of field maps to at most one AutofillId.
        ArrayMap<String, AutofillId> hints = new ArrayMap<>();
        int nodes = structure.getWindowNodeCount();
        for (int i = 0; i < nodes; i++) {
            WindowNode windowNode = structure.getWindowNodeAt(i);
            ViewNode viewNode = windowNode.getRootViewNode();
            collectHints(hints, viewNode);
        }

        // A null response tells the framework this service has nothing to offer for the screen.
        if (hints.isEmpty()) {
            callback.onSuccess(null);
            return;
        }
        FillResponse response;

        if (authResponses) {
            // Create a generic response that requires authentication before proceeding.
            int size = hints.size();
            String[] hintsArray = new String[size];
            AutofillId[] ids = new AutofillId[size];
            for (int i = 0; i < size; i++) {
                hintsArray[i] = hints.keyAt(i);
                ids[i] = hints.valueAt(i);
            }
            // finishWithAuthResult lists the password value last, so the password field's id goes last too
            int passwordIndex = hints.indexOfKey(AutofillPrefs.getAutofillPassword());
            if (passwordIndex >= 0) {
                ids[passwordIndex] = ids[size - 1];
                ids[size - 1] = hints.valueAt(passwordIndex);
                hintsArray[passwordIndex] = hintsArray[size - 1];
                hintsArray[size - 1] = hints.keyAt(passwordIndex);
            }

            boolean authDatasets = this.authDatasets;
            // Pending intent that opens the item list when the user authenticates.
            ListOfAutoFillItems.toolbarTitle = packageName;
            Intent intent = new Intent(this, ListOfAutoFillItems.class);
            intent.putExtra("hints", hintsArray);
            intent.putExtra("ids", ids);
            intent.putExtra("auth_datasets", authDatasets);
            // A new request code for every request.
            PendingIntent pIntent = PendingIntent.getActivity(this,
                    ++ListOfAutoFillItems.requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
            IntentSender sender = pIntent.getIntentSender();

            RemoteViews presentation =
                    createRemoteViews(getPackageName(), "Tap to auth.. response");
            // The whole response is locked: the listed ids show the "Tap to auth.. response"
            // label, and the framework fires the sender when the user taps it.
            response = new FillResponse.Builder().setAuthentication(ids, sender, presentation)
                    .build();
        } else {
            response = buildFillResponse(this, hints, numberDatasets, authDatasets);
        }

        callback.onSuccess(response);
    }

    /**
     * Reports success without reading the request, so nothing is stored here.
     */
    @Override
    public void onSaveRequest(SaveRequest request, SaveCallback callback) {
        callback.onSuccess();
    }

    // Helper methods
    public static RemoteViews createRemoteViews(String packageName, CharSequence text) {
        RemoteViews presentation = new RemoteViews(packageName, R.layout.service_list_item);
        presentation.setTextViewText(R.id.text, text);
        presentation.setImageViewResource(R.id.icon, R.mipmap.ic_launcher);
        return presentation;
    }


    /**
     * Tries explicit autofill hints, then the view hint, then the resource id entry, then the text
     * of EditText nodes, returning the first key inferHint accepts. When the node declares
     * autofill hints, inferHint's result for them is returned even if null, so the later
     * heuristics are skipped.
     */
    public String getHintForNode(ViewNode node) {

        // First try the explicit hints...
        String[] hints = node.getAutofillHints();
        if (hints != null) {
            // We're simple, we only care about the first hint
            // ...mapped like the other hints, to the stored value of its kind (Android 15 hints password fields "passwordAuto")
            return inferHint(node, hints[0]);
        }

        // Then try some rudimentary heuristics based on other node properties
        String viewHint = node.getHint();
        String hint = inferHint(node, viewHint);
        if (hint != null) {
            Log.d("AutoFillService", "Found hint using view hint(" + viewHint + ")");
            return hint;
        } else if (!TextUtils.isEmpty(viewHint)) {
            Log.v("AutoFillService", "No hint using view hint: " + viewHint);
        }

        String resourceId = node.getIdEntry();
        hint = inferHint(node, resourceId);
        if (hint != null) {
            Log.d("AutoFillService", "Found hint using resourceId(" + resourceId + ")");
            return hint;
        } else if (!TextUtils.isEmpty(resourceId)) {
            Log.v("AutoFillService", "No hint using resourceId: " + resourceId);
        }

        CharSequence text = node.getText();
        CharSequence className = node.getClassName();
        // Text is used only for nodes whose class name contains "EditText", so a label such as a
        // TextView reading "Password" is not mapped.
        if (text != null && className != null && className.toString().contains("EditText")) {
            hint = inferHint(node, text.toString());
            if (hint != null) {
                Log.d("AutoFillService", "Found hint using text(" + text + ")");
                return hint;
            }
        } else if (!TextUtils.isEmpty(text)) {
            Log.v("AutoFillService",
                    "No hint using text: " + text + " and class " + className);
        }
        return null;
    }

    /**
     * Returns the AutofillPrefs key for a password, email, username or phone/mobile field, or
     * null. Only text-type nodes qualify, matching is a case-insensitive substring search,
     * anything containing "label" or "container" is rejected first, and the checks run in order so
     * the first keyword wins: "user_password_email" maps to the password key. Each match also sets
     * that kind's is-set flag in AutofillPrefs.
     */
    public String inferHint(ViewNode viewNode, String actualHint) {
        // Input type as a decimal string; "0" is InputType.TYPE_NULL, so fields with no text input
        // type never match a keyword.
        String id = String.valueOf(viewNode.getInputType());
        if (viewNode.getAutofillType() != View.AUTOFILL_TYPE_TEXT) {
            return null;
        }
        if (actualHint == null) {
            return null;
        }

        String hint = actualHint.toLowerCase();
        Log.e("AutoFillService", "inferHint: hint===> " + hint + " ===>inputtype : " + id);
        if (hint.contains("label") || hint.contains("container")) {
            Log.v("AutoFillService", "Ignoring 'label/container' hint: " + hint);
            return null;
        }

        if (hint.contains("password_input_layout") && !id.equalsIgnoreCase("0")) {
            AutofillPrefs.setAutofillPasswordIsSet(true);
            return AutofillPrefs.getAutofillPassword();
        }

        if (hint.contains("password") && !id.equalsIgnoreCase("0")) {
            AutofillPrefs.setAutofillPasswordIsSet(true);
            return AutofillPrefs.getAutofillPassword();
        }
        if (hint.contains("email") && !id.equalsIgnoreCase("0")) {
            AutofillPrefs.setAutofillEmailIsSet(true);
            return AutofillPrefs.getAutofillEmail();
        }

        if (hint.contains("username") && !id.equalsIgnoreCase("0")) {
            AutofillPrefs.setAutofillUsernameIsSet(true);
            return AutofillPrefs.getAutofillUsername();
        }

        if (hint.contains("phone") && !id.equalsIgnoreCase("0")) {
            AutofillPrefs.setAutofillMobileIsSet(true);
            return AutofillPrefs.getAutofillMobile();
        }

        if (hint.contains("mobile") && !id.equalsIgnoreCase("0")) {
            AutofillPrefs.setAutofillMobileIsSet(true);
            return AutofillPrefs.getAutofillMobile();
        }

        if (viewNode.isEnabled() && viewNode.getAutofillType() != View.AUTOFILL_TYPE_NONE) {
            Log.v("AutoFillService", "Falling back to " + actualHint);
            return null;
        }
        return null;
    }

    /**
     * Walks the view tree depth first, parent before children, and keeps the first node found for
     * each hint key; with a password field followed by a confirm-password field, only the first
     * one's id is kept. Recursion depth equals the tree depth.
     */
    public final void collectHints(Map<String, AutofillId> hints, ViewNode viewNode) {
        String hint = getHintForNode(viewNode);
        if (hint != null) {
            final AutofillId id = viewNode.getAutofillId();
            if (!hints.containsKey(hint)) {
                Log.v("AutoFillService", "Setting hint on " + id);
                hints.put(hint, id);
            } else {
                Log.v("AutoFillService", "Ignoring hint on " + id
                        + " because it was already set");
            }
        }
        int childrenSize = viewNode.getChildCount();
        for (int i = 0; i < childrenSize; i++) {
            ViewNode child = viewNode.getChildAt(i);
            collectHints(hints, child);

        }
    }
}
