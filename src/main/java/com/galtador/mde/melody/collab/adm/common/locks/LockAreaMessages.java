/*
 * Supplies the localized patterns that CDOLockAreaBuffer.toString passes to NLS.bind; the static
 * block fills each public static field from the messages bundle, matching keys by field name, when
 * the class first loads.
 */
package com.galtador.mde.melody.collab.adm.common.locks;

import org.eclipse.osgi.util.NLS;

public class LockAreaMessages extends NLS {

    private static final String BUNDLE_NAME = "com.galtador.mde.melody.collab.adm.common.locks.messages"; //$NON-NLS-1$

    /**
     * Renaming any of these fields means renaming its key in the messages bundle too, since NLS
     * assigns values by name.
     */
    public static String toString_lockID;
    public static String toString_repositoryID;
    public static String toString_userID;
    public static String toString_branchID;
    public static String toString_timeStamp;
    public static String toString_isReadOnly;
    public static String toString_locksSize;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, LockAreaMessages.class);
    }

    private LockAreaMessages() {
    }
}
