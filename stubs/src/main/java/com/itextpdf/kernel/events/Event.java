// Ersatz für iText 7 (com.itextpdf.kernel.events.Event)
package com.itextpdf.kernel.events;

public class Event {

	protected final String type;

	public Event(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
