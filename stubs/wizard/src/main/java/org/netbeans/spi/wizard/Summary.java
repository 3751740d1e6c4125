/*
 * Stand-in for the Wizard library (org.netbeans.spi.wizard.Summary), which no registry here serves.
 * The lines the wizard shows on its last page, and the result it hands back.
 */
package org.netbeans.spi.wizard;

public class Summary {
	private final String[] items;
	private final Object result;

	private Summary(String[] items, Object result) {
		this.items = items;
		this.result = result;
	}

	public static Summary create(String[] items, Object result) {
		return new Summary(items, result);
	}

	final String getText() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			text.append(items[i] == null ? "" : items[i]).append('\n');
		}
		return text.toString();
	}

	final Object getResult() {
		return result;
	}
}
