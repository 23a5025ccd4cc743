// Stand-in for the Bukkit server: something that happened, handed to listeners.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public String getEventName() {
        return getClass().getSimpleName();
    }

    // Read only through Cancellable, which the cancellable events implement.
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
