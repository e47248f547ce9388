/*
 * Holds the look-and-feel values the application shares: splash and login image paths, progress
 * bar and background colors, the module folder and the homepage. It also holds a lazily loaded
 * logo taken from the active program's window icon.
 */
package Model;

import Control.Main;

import java.awt.Color;

import javax.swing.ImageIcon;

import system.tools.TString;

public class ProgramSettings {

	private ImageIcon logo;
	private String splashDialog = "/background/SPLASHDIALOG.JPG";
	private String loginDialog = "/background/LOGINDIALOG.JPG";
	private Color progressBar = Color.decode("#FF6600");
	private Color background = Color.decode("#BDDEFF");
	private Color alternateBackground = Color.decode("#99CCFF");
	private Color rollover = Color.decode("#337EDA"); // 337EDA Rollover

	private String moduleFolder = "Scoutsystems";
	private String homepage = "http://www.softwarehaus.example";

	public ProgramSettings(String distribution) {
		background = Color.decode("#BDDEFF");
		alternateBackground = Color.decode("#99CCFF");
		rollover = Color.decode("#337EDA"); // 337EDA Rollover

		// The constructor appends a slash, so getModuleFolder returns "Scoutsystems/" rather than
		// the field initializer's value.
		moduleFolder = "Scoutsystems" + "/";
		homepage = "http://www.softwarehaus.example";
		progressBar = Color.decode("#FF6600");

	}

	/**
	 * Loads the icon once and caches it. The path comes from Main.getProgramDetails(), not from
	 * the ProgramDetails that holds this object. An empty path returns null without caching, so
	 * later calls look again.
	 */
	public ImageIcon getLogo() {
		if (logo == null) {

			String logoPath = Main.getProgramDetails().windowIcon;
			if (TString.isEmpty(logoPath)) {
				return null;
			} else {
				logo = new ImageIcon(getClass().getResource(logoPath));
			}
		}

		return logo;
	}

	public Color getBackground() {
		return background;
	}

	public Color getAlternateBackground() {
		return alternateBackground;
	}

	public Color getRollover() {
		return rollover;
	}

	public String getModuleFolder() {
		return moduleFolder;
	}

	public String getSplashDialog() {
		return splashDialog;
	}

	public String getLoginDialog() {
		return loginDialog;
	}

	public Color getProgressBar() {
		return progressBar;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

}
