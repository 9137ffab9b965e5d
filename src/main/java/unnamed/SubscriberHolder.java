/*
 * Holds a non-null subscriber object. The lifecycle field is always null, and both constructors
 * store only the subscriber.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriberHolder {
    /**
     * Declared final and assigned null, so every instance keeps null here.
     */
    public final Lifecycle lifecycle = null;
    public final Object subscriber;

    public SubscriberHolder(Object subscriber) {
        Intrinsics.checkNotNullParameter(subscriber, "subscriber");
        this.subscriber = subscriber;
    }

    // The byte argument is ignored.
    public SubscriberHolder(Object subscriber, byte marker) {
        this(subscriber);
    }
}
