/*
 * Gives lazily created, process-wide access to one LockController, which forwards each call to a
 * static helper. The protected-app list and lock type go to ProtectedAppStore, passwords and
 * per-app lock flags to LockState, service control to LockService, the verify screen to
 * LockScreen, and the enabled check to LockSettings. The controller keeps only the Context it was
 * built with and passes it to the helpers that take one.
 */
package com.syvidor.applock;

import android.content.Context;
import android.os.RemoteException;

import clean.AppContext;
import clean.LockSettings;

import com.syvidor.applock.activity.LockScreen;
import com.syvidor.applock.service.LockService;
import com.syvidor.applock.share.LockState;
import com.syvidor.applock.share.ProtectedAppStore;

/**
 * Easy access to LockController
 */
public class AppLockProxy {
    private static LockController instance;

    /**
     * Uses the context from AppContext, so callers that hold no Context, such as
     * AccountVerifyActivity's failure path, reach the same controller.
     */
    public static LockController getInstance() {
        return getInstance(AppContext.getContext());
    }

    /**
     * The first call, under the class lock, builds the controller with the given context. Later
     * calls return that same controller and their context argument has no effect, so the first
     * context to arrive is the one every delegate receives.
     */
    public static LockController getInstance(Context context) {
        synchronized (AppLockProxy.class) {
            if (instance == null) {
                instance = new LockController(context);
            }
        }

        return instance;
    }

    public static class LockController {

        /**
         * Held for the controller's lifetime and handed to the store, password, settings and lock
         * screen helpers.
         */
        private Context context = null;

        public LockController(Context context) {
            this.context = context;
        }

        public void addProtectedApp(String packageName) throws RemoteException {
            ProtectedAppStore.addApp(context, packageName);
        }

        public void removeProtectedApp(String packageName) throws RemoteException {
            ProtectedAppStore.removeApp(context, packageName);
        }

        public void clearProtectedApps() throws RemoteException {
            ProtectedAppStore.clearApps(context);
        }

        public boolean isProtectedApp(String packageName) throws RemoteException {
            return ProtectedAppStore.isProtected(context, packageName);
        }

        public void setAppPassword(String password) throws RemoteException {
            LockState.setAppPassword(context, password);
        }

        public void clearAppPasswords() throws RemoteException {
            LockState.clearAppPasswords(context);
        }

        public String getLockType() throws RemoteException {
            return ProtectedAppStore.getLockType(context);
        }

        /**
         * The service methods call LockService statically and do not use the stored context.
         */
        public void startLockService() throws RemoteException {
            LockService.start();
        }

        public void stopLockService() throws RemoteException {
            LockService.stop();
        }

        public boolean isLockServiceRunning() throws RemoteException {
            return LockService.isRunning();
        }

        public void setLockServiceEnabled(boolean enabled) throws RemoteException {
            LockService.setEnabled(enabled);
        }

        public void showVerifyScreen(String packageName) throws RemoteException {
            LockScreen.get(context).show(packageName);
        }

        public void dismissLockScreen() throws RemoteException {
            LockScreen.get(context).dismiss();
        }

        /**
         * Unlike the password methods, the per-app lock flag and resetLocks go to LockState
         * without a context.
         */
        public void setAppLocked(String packageName) {
            LockState.setAppLocked(packageName);
        }

        public boolean isAppLocked(String packageName) {
            return LockState.isAppLocked(packageName);
        }

        public void noop() {

        }

        public boolean isLockEnabled() {
            return LockSettings.getInstance(context).isEnabled();
        }

        public void resetLocks() {
            LockState.resetLocks();
        }
    }
}
