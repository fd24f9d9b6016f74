/*
 * Single callback through which an implementer receives an Android Message.
 */
package ua.com.weltalia.hi.network.process_strategies;

import android.os.Message;

public interface StrategyCallbacks {
    void sendMessageToActivity(Message msg);
}
