/*
 * Adapts two App Check registrar entry points to the Firebase ComponentFactory interface. Each
 * instance carries three qualifiers and an int selector. Each create call passes the qualifiers,
 * in stored order, plus the given container to the registrar the selector picks, and returns that
 * result unchanged.
 */
package app.appcheck;

import com.google.firebase.appcheck.debug.FirebaseAppCheckDebugRegistrar;
import com.google.firebase.appcheck.safetynet.FirebaseAppCheckSafetyNetRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;

public final class AppCheckComponentFactory implements ComponentFactory {
    public final int kind;
    public final Qualified primaryQualifier;
    public final Qualified secondaryQualifier;
    public final Qualified tertiaryQualifier;

    /**
     * Parameters arrive qualifiers first and kind last; the qualifier order here is the order in
     * which both registrars receive them.
     */
    public AppCheckComponentFactory(Qualified first, Qualified second, Qualified third, int kind) {
        this.kind = kind;
        this.primaryQualifier = first;
        this.secondaryQualifier = second;
        this.tertiaryQualifier = third;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Kind 0 builds the debug provider, any other kind the SafetyNet one.
        switch (this.kind) {
            case 0: {
                return FirebaseAppCheckDebugRegistrar.a(this.primaryQualifier, this.secondaryQualifier, this.tertiaryQualifier, componentContainer);
            }
            default:
        }
        return FirebaseAppCheckSafetyNetRegistrar.a(this.primaryQualifier, this.secondaryQualifier, this.tertiaryQualifier, componentContainer);
    }
}
