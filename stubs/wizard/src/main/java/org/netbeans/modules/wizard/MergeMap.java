/*
 * Stand-in for the Wizard library (org.netbeans.modules.wizard.MergeMap), which no registry here serves.
 * The settings the wizard pages collect, keyed by component name.
 */
package org.netbeans.modules.wizard;

import java.util.HashMap;

public class MergeMap extends HashMap {
}
