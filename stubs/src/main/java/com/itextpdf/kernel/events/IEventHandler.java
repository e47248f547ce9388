// Ersatz für iText 7 (com.itextpdf.kernel.events.IEventHandler)
package com.itextpdf.kernel.events;

public interface IEventHandler {

	void handleEvent(Event event);
}
