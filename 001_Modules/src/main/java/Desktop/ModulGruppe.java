/*
 * Groups modules under one name and access id, and builds a collapsible JXTaskPane that holds each
 * module's button. One AccessRight object is created on first use and shared by every group. A
 * static field, also shared by all groups, records the single expanded pane, so expanding one pane
 * collapses the pane that was expanded before.
 */
package Desktop;

import Control.LookAndFeelController;
import Control.Main;

import Layouts.VerticalLayout;

import Model.AccessRight;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.jdesktop.swingx.JXTaskPane;

public class ModulGruppe
{
	public String name;

	public ModulGruppe(String name, int accessId)
	{
		this.name = name;

		this.accessId = accessId;
	}

	public ArrayList<Modul> module = new ArrayList<Modul>();
	public int zugriffsrecht;

	public int accessId;

	// the task pane that is currently expanded (only one at a time)
	private static JXTaskPane offenesPane;

	/**
	 * Built lazily from the current user id by hatLeseZugriff or getJXTaskPane, then reused for
	 * every group.
	 */
	private static AccessRight acc;

	public void addModul(Modul m)
	{
		ModulFunktionen.addModul(m);
		module.add(m);
	}

	protected boolean hatLeseZugriff()
	{
		if (acc == null)
		{
			acc = new AccessRight(Main.getUserId());
		}
		return acc.getReadStatus(accessId);
	}

	protected JXTaskPane getJXTaskPane()
	{
		JXTaskPane p = new JXTaskPane();
		p.setFocusable(false);

		p.setAnimated(LookAndFeelController.getNavigationMenuAnimation());

		PropertyChangeListener pl = new PropertyChangeListener()
		{

			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{

				if (evt.getPropertyName().equals("collapsed"))
				{
					String s = null;
					Object srcO = evt.getSource();
					JXTaskPane src = null;
					if (srcO instanceof JXTaskPane)
					{
						src = (JXTaskPane) srcO;
						if (src.isCollapsed())
						{
							return;
						}
						// A pane that is already recorded as open is ignored, so repeated expand
						// events do not collapse it.
						if (src == offenesPane)
						{
							return;
						}

					}
					if (offenesPane != null)
					{
						offenesPane.setCollapsed(true);
						offenesPane = null;
					}
					if (!p.isCollapsed())
					{
						offenesPane = p;
					}

				}
			}
		};
		// The listener is attached only after this initial state is set, so expanding the start
		// group does not run the collapse logic.
		if (name.equalsIgnoreCase(Main.getProgramDetails().startGruppe))
		{
			p.setCollapsed(false);
			offenesPane = p;
		}
		else
		{
			p.setCollapsed(true);
		}
		p.addPropertyChangeListener(pl);
		p.setTitle(name);

		p.setLayout(new VerticalLayout());

		if (acc == null)
		{
			acc = new AccessRight(Main.getUserId());
		}

		// Rights are copied onto each module every time a pane is built, all taken from this
		// group's accessId.
		for (Modul m : module)
		{
			p.add(m.getButton());
			m.schreibrecht = acc.getWriteStatus(accessId);
			m.leserecht = acc.getReadStatus(accessId);

		}

		return p;
	}
}
