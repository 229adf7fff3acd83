/*
 * Broadcasts string commands to every registered observer across the whole process.
 */
package app.base.observer;

import java.util.Observable;
import java.util.Observer;

/**
 * 全局消息分发：页面注册后可收到如 "cmd_position_success" 这样的命令
 */
public class ObserverManager extends Observable {

    public static ObserverManager instance = new ObserverManager();

    public static ObserverManager getInstance() {
        return instance;
    }

    public void register(Observer observer) {
        addObserver(observer);
    }

    public void unregister(Observer observer) {
        deleteObserver(observer);
    }

    @Override
    public void notifyObservers(Object arg) {
        // Observable delivers nothing unless its changed flag is set, so each call sets it and the
        // observers are notified on the caller's thread.
        setChanged();
        super.notifyObservers(arg);
    }
}
