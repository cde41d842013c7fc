// Stand-in for androidx.lifecycle's LifecycleRegistry (lifecycle-runtime). lifecycle-common's
// Lifecycling adapts each observer (DefaultLifecycleObserver callbacks, @OnLifecycleEvent methods);
// an observer added late is first taken through the events already passed, so one added while
// CREATED gets ON_CREATE at once.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner mOwner;
    private final Map<LifecycleObserver, LifecycleEventObserver> mAdapters = new LinkedHashMap<>();
    private final Map<LifecycleObserver, State> mStates = new LinkedHashMap<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        mOwner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (mStates.containsKey(observer)) return;
        mAdapters.put(observer, Lifecycling.lifecycleEventObserver(observer));
        mStates.put(observer, mState == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mAdapters.remove(observer);
        mStates.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return mState;
    }

    public void handleLifecycleEvent(Event event) {
        mState = event.getTargetState();
        for (LifecycleObserver observer : new ArrayList<>(mStates.keySet())) sync(observer);
    }

    // Moves one observer a step at a time towards the current state, sending each event passed.
    private void sync(LifecycleObserver observer) {
        State state = mStates.get(observer);
        while (state != null && state != mState) {
            Event event = state.compareTo(mState) < 0 ? Event.upFrom(state) : Event.downFrom(state);
            state = event.getTargetState();
            mStates.put(observer, state);
            mAdapters.get(observer).onStateChanged(mOwner, event);
            state = mStates.get(observer);
        }
    }
}
