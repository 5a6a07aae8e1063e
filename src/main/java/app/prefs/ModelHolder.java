/*
 * Keeps one AuthDetails, KeyValuePair and LabelValuePair in static fields that any code can read
 * or replace.
 */
package app.prefs;

import app.identity.model.AuthDetails;
import app.identity.model.KeyValuePair;
import app.identity.model.LabelValuePair;

public class ModelHolder {


    public static AuthDetails noteItem;

    public static KeyValuePair fileItem;

    public static LabelValuePair profileItem;

}
