/*
 * A zero-argument producer whose kind picks one of three jobs. Kind 0 opens private
 * SharedPreferences by name. Kind 1 builds a datastore file path under the app's files directory.
 * Any other kind delivers a payload to an EventHub's listener.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.datastore.StoreSpec;
import app.events.EventHub;
import app.functions.Producer;
import app.lang.VoidValue;
import app.model.Payload;
import app.runtime.ArityLambda;

import java.io.File;

public final class PrefsProvider extends ArityLambda implements Producer {
    public final int kind;
    public final Object context;
    public final Object argument;

    public PrefsProvider(int kind, Object context, Object argument) {
        // Arity 0 matches invoke taking no arguments.
        super(0);
        this.kind = kind;
        this.context = context;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The argument is the preferences file name.
                SharedPreferences prefs = ((Context) context).getSharedPreferences((String) argument, Context.MODE_PRIVATE);
                return prefs;
            case 1:
                Context context = (Context) this.context;
                String storeName = ((StoreSpec) argument).name;
                // For example, a store named "settings" resolves to
                // files/datastore/settings.preferences_pb.
                String fileName = storeName.concat(".preferences_pb");
                // The path is built from the application context's files directory.
                return new File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName);
            default:
                ((EventHub) this.context).listener.onPayload((Payload) argument);
                return VoidValue.INSTANCE;
        }
    }
}
