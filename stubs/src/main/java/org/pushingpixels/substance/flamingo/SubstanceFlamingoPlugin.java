// Ersatz für das nie veröffentlichte Substance-8-Plugin org.pushingpixels.substance.flamingo.SubstanceFlamingoPlugin: Komponenten-Plugin von radiance-substance 1.0.2, das nichts ergänzt
package org.pushingpixels.substance.flamingo;

import org.pushingpixels.substance.api.SubstanceComponentPlugin;
import org.pushingpixels.substance.api.SubstanceSkin;

public class SubstanceFlamingoPlugin implements SubstanceComponentPlugin {

	/** Keine eigenen UI-Defaults */
	@Override
	public Object[] getDefaults(SubstanceSkin skin) {
		return new Object[0];
	}
}
