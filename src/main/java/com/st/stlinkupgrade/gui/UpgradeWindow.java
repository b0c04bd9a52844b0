/*
 * Main frame of the upgrade tool: a device list, device details, mode radio buttons, progress bars
 * and a log. Its widgets are package fields that the listeners and workers in this package read
 * and change directly. The controller supplies devices by index; refreshDeviceList copies them
 * into the combo box, and selectDevice and showDevice bring labels, buttons and radio buttons in
 * line with one device. setProgress and appendLog post their work to the event dispatch thread.
 * initialize must run first, since it sets the controller and creates the widgets the other
 * methods use.
 */
package com.st.stlinkupgrade.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import com.st.stlinkinterface.FirmwareVersion;
import com.st.stlinkupgrade.app.UpgradeController;
import com.st.stlinkupgrade.core.StLinkDevice;

public final class UpgradeWindow extends JFrame {
	
	/**
	 * Supplies the device list by index and performs logging, connecting and upgrading; it is set
	 * by initialize.
	 */
	protected UpgradeController controller;

	protected JButton openUpdateButton;
	protected JButton upgradeButton;
	protected JButton refreshButton;
	protected JLabel firmwareVersionLabel;
	/**
	 * Mode listeners rewrite this label when a radio button is picked, formatting the device's
	 * last firmware version for the chosen mode.
	 */
	protected JLabel lastFirmwareVersionLabel;
	private JLabel stlinkIdLabel;
	/**
	 * Holds the controller's devices in controller order, so a combo index is always usable as a
	 * controller index.
	 */
	protected JComboBox deviceComboBox;
	/**
	 * When true, a selection change clears the log. ConnectWorker turns it off while reselecting a
	 * device, so its messages survive the list rebuild.
	 */
	protected boolean clearLogOnSelect = true;
	/**
	 * progressBar tracks upgrade progress and shows only while an upgrade runs. connectingBar is
	 * the indeterminate bar shown while entering update mode.
	 */
	protected JProgressBar progressBar;
	protected JProgressBar connectingBar;
	protected JLabel logLabel;
	/**
	 * Firmware type choices, visible only for a device in mode 1. UpgradeButtonListener turns the
	 * selected one into a mode number from 2 to 9.
	 */
	protected JRadioButton stm32OnlyButton;
	protected JRadioButton stm8OnlyButton;
	protected JRadioButton stm32Stm8Button;
	protected JRadioButton stm32MsdVcpButton;
	protected JRadioButton stm32AudioButton;
	protected JRadioButton stm8MsdVcpButton;
	protected JRadioButton stm32MsdVcpV3Button;
	protected JRadioButton stm8Stm32BridgeV3Button;
	/**
	 * Keeps at most one mode button selected.
	 */
	private ButtonGroup buttonGroup;

	/**
	 * Builds the whole frame, wires each control to its listener, sizes the window and shows it.
	 * The controller must be non-null, since it is used for logging and the device count right
	 * away.
	 */
	public final void initialize(UpgradeController controller) {
		this.controller = controller;
		addWindowListener(new UpgradeWindowListener(this));

		final String versionName = "STLinkUpgrade";
		final String versionNumber = "3.2.11";
		setTitle(versionName + " " + versionNumber);
		// If the platform look and feel fails to load, the failure is logged and the default one
		// kept; building continues either way.
		try {
			// Set System L&F
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
		} 
		catch (ClassNotFoundException e) {
			controller.log("Kept default look and feel");
		}
		catch (InstantiationException e) {
			controller.log("Kept default look and feel");
		}
		catch (IllegalAccessException e) {
			controller.log("Kept default look and feel");
		}
		catch (UnsupportedLookAndFeelException e) {
			controller.log("Kept default look and feel");
		}
		// Load icon
		final String iconName = "icon.png";
		// A relative name resolves next to this class; a missing icon leaves the default frame
		// icon.
		URL imageURL = getClass().getResource(iconName);
		if (imageURL != null) {
			ImageIcon icon = new ImageIcon(imageURL);
			Image image = icon.getImage();
			setIconImage(image);
		}
		
		openUpdateButton = new JButton();
		openUpdateButton.setText("Open in update mode");
		openUpdateButton.addActionListener(new ConnectButtonListener(this));
		upgradeButton = new JButton();
		upgradeButton.setText("Upgrade");
		upgradeButton.addActionListener(new UpgradeButtonListener(this));
		refreshButton = new JButton();
		refreshButton.setText("Refresh device list");
		refreshButton.addActionListener(new RefreshButtonListener(this));
		JLabel firmwareLabel = new JLabel("Firmware version: ");
		firmwareVersionLabel = new JLabel("");
		JLabel lastFirmwareLabel = new JLabel("Last firmware version: ");
		lastFirmwareVersionLabel = new JLabel("");
		JLabel stlinkLabel = new JLabel("ST-Link ID: ");
		stlinkIdLabel = new JLabel("");

		deviceComboBox = new JComboBox();
		// The list is filled before the selection listener is added, so filling it triggers no
		// DeviceSelectionListener.
		refreshDeviceList();
		deviceComboBox.addActionListener(new DeviceSelectionListener(this));
		deviceComboBox.setMinimumSize(new Dimension(150, 0));
		deviceComboBox.setMaximumSize(new Dimension(500, 30));
		deviceComboBox.setPreferredSize(new Dimension(150, 30));

		// This fires DeviceSelectionListener and so showDevice, while progressBar, logLabel and
		// the radio buttons are still null; that is why those paths check for null.
		if (deviceComboBox.getItemCount() > 0) {
			deviceComboBox.setSelectedIndex(0);
		}
		
		progressBar = new JProgressBar();
		progressBar.setVisible(false);
		connectingBar = new JProgressBar();
		connectingBar.setMaximumSize(new Dimension(30, 15));
		connectingBar.setVisible(false);
		logLabel = new JLabel("");

		buttonGroup = new ButtonGroup();
		// GridLayout in rbPanel ignores maximum sizes, so this only matters if the buttons move to
		// another layout.
		Dimension radioButtonSize = new Dimension(150, 300);
		// "STM32 only" RadioButton
		stm32OnlyButton = new JRadioButton("STM32 only");
		stm32OnlyButton.setMaximumSize(radioButtonSize);
		buttonGroup.add(stm32OnlyButton);
		stm32OnlyButton.addActionListener(new SelectMode2Listener(this));
	
		// "STM8 only" RadioButton
		stm8OnlyButton = new JRadioButton("STM8 only");
		stm8OnlyButton.setMaximumSize(radioButtonSize);
		buttonGroup.add(stm8OnlyButton);
		stm8OnlyButton.addActionListener(new SelectMode3Listener(this));
	
		// "STM32+STM8" RadioButton
		stm32Stm8Button = new JRadioButton("STM32+STM8");
		stm32Stm8Button.setMaximumSize(radioButtonSize);
		buttonGroup.add(stm32Stm8Button);
		stm32Stm8Button.addActionListener(new SelectMode4Listener(this));
		
		// "STM32+MSD+VCP" RadioButton
		stm32MsdVcpButton = new JRadioButton("STM32+MSD+VCP");
		stm32MsdVcpButton.setMaximumSize(radioButtonSize);
		buttonGroup.add(stm32MsdVcpButton);
		stm32MsdVcpButton.addActionListener(new SelectMsdVcpModeListener(this));
		
		// "STM32+Audio" RadioButton
		stm32AudioButton = new JRadioButton("STM32+Audio");
		stm32AudioButton.setMaximumSize(radioButtonSize);
		buttonGroup.add(stm32AudioButton);
		stm32AudioButton.addActionListener(new SelectAudioModeListener(this));
		
		// "STM8+MSD+VCP" RadioButton
		stm8MsdVcpButton = new JRadioButton("STM8+MSD+VCP");
		stm8MsdVcpButton.setMaximumSize(radioButtonSize);
		buttonGroup.add(stm8MsdVcpButton);
		// Mode numbers set here must match UpgradeButtonListener's mapping: this button is 8
		// there, the V3 STM32 button is 7 and the bridge button is 9.
		stm8MsdVcpButton.addActionListener(new SelectMode8Listener(this));
		
		// "STM32+MSD+VCP (V3)" RadioButton
		stm32MsdVcpV3Button = new JRadioButton("STM32+MSD+VCP (V3)");
		stm32MsdVcpV3Button.setMaximumSize(radioButtonSize);
		buttonGroup.add(stm32MsdVcpV3Button);
		stm32MsdVcpV3Button.addActionListener(new SelectMode7Listener(this));
		
		// "STM8+STM32+MSD+VCP+Bridge (V3)" RadioButton
		stm8Stm32BridgeV3Button = new JRadioButton("STM8+STM32+MSD+VCP+Bridge (V3)");
		stm8Stm32BridgeV3Button.setMaximumSize(radioButtonSize);
		buttonGroup.add(stm8Stm32BridgeV3Button);
		stm8Stm32BridgeV3Button.addActionListener(new SelectMode9Listener(this));
		
		
		// Each row is a horizontal box padded with 5-pixel rigid areas. Left alignment on every
		// row keeps the vertical stack flush left.
		JPanel selectComboPanel = new JPanel();
		selectComboPanel.setLayout(new BoxLayout(selectComboPanel, BoxLayout.X_AXIS));
		selectComboPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		selectComboPanel.add(deviceComboBox);
		selectComboPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		selectComboPanel.add(refreshButton);
		selectComboPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		selectComboPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		JPanel switchModePanel = new JPanel();
		switchModePanel.setLayout(new BoxLayout(switchModePanel, BoxLayout.X_AXIS));
		switchModePanel.add(Box.createRigidArea(new Dimension(5, 0)));
		switchModePanel.add(openUpdateButton);
		switchModePanel.add(Box.createRigidArea(new Dimension(5, 0)));
		switchModePanel.add(connectingBar);
		switchModePanel.setAlignmentX(LEFT_ALIGNMENT); 
		
		JPanel serialNumberPanel = new JPanel();
		serialNumberPanel.setLayout(new BoxLayout(serialNumberPanel, BoxLayout.X_AXIS));
		serialNumberPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		serialNumberPanel.add(stlinkLabel);
		serialNumberPanel.add(stlinkIdLabel);
		serialNumberPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		JPanel firmwarePanel = new JPanel();
		firmwarePanel.setLayout(new BoxLayout(firmwarePanel, BoxLayout.X_AXIS));
		firmwarePanel.add(Box.createRigidArea(new Dimension(5, 0)));
		firmwarePanel.add(firmwareLabel);
		firmwarePanel.add(firmwareVersionLabel);
		firmwarePanel.setAlignmentX(LEFT_ALIGNMENT);
		
		JPanel lastFirmwarePanel = new JPanel();
		lastFirmwarePanel.setLayout(new BoxLayout(lastFirmwarePanel, BoxLayout.X_AXIS));
		lastFirmwarePanel.add(Box.createRigidArea(new Dimension(5, 0)));
		lastFirmwarePanel.add(lastFirmwareLabel);
		lastFirmwarePanel.add(lastFirmwareVersionLabel);
		lastFirmwarePanel.setAlignmentX(LEFT_ALIGNMENT);
		
		JPanel actionPanel = new JPanel();
		actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.X_AXIS));
		actionPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		actionPanel.add(upgradeButton);
		actionPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		actionPanel.add(progressBar);
		actionPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		actionPanel.setAlignmentX(LEFT_ALIGNMENT);	
		
		JPanel logPanel = new JPanel();
		logPanel.setLayout(new BoxLayout(logPanel, BoxLayout.X_AXIS));
		logPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		logPanel.add(logLabel);
		logPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		JPanel rbPanel = new JPanel();
		// Four rows of two columns, filled row by row in the order added.
		rbPanel.setLayout(new GridLayout(4, 2));
		rbPanel.add(stm32OnlyButton);
		rbPanel.add(stm8OnlyButton);
		rbPanel.add(stm32Stm8Button);
		rbPanel.add(stm32MsdVcpButton);
		rbPanel.add(stm32AudioButton);
		rbPanel.add(stm8MsdVcpButton);
		rbPanel.add(stm32MsdVcpV3Button);
		rbPanel.add(stm8Stm32BridgeV3Button);
		
		JLabel imageLabel = null;
		final String imageName = "stm32.jpg";
		// A missing or unreadable image leaves imageLabel null, and the panel then shows only
		// the radio buttons. ImageIO does not close the stream, the try block does.
		try (InputStream imageStream = getClass().getResourceAsStream(imageName)) {
			if (null != imageStream) {
				BufferedImage im = ImageIO.read(imageStream);
				if (null != im) {
					// A height of -1 keeps the aspect ratio at a width of 300 pixels.
					Image newImage = im.getScaledInstance(300, -1, Image.SCALE_SMOOTH);
					ImageIcon icon = new ImageIcon(newImage);
					imageLabel = new JLabel(icon);
				}
			}
		} catch (IOException e) {
			controller.log("Failure loading image.");
		}
		
		// Stacks the rows top to bottom with 10-pixel gaps; the image and mode buttons sit to the
		// east, and the log runs along the bottom.
		JPanel devicePanel = new JPanel();
		devicePanel.setLayout(new BoxLayout(devicePanel, BoxLayout.Y_AXIS));
		devicePanel.add(Box.createRigidArea(new Dimension(0, 10)));
		devicePanel.add(selectComboPanel);
		devicePanel.add(Box.createRigidArea(new Dimension(0, 10)));
		devicePanel.add(switchModePanel);
		devicePanel.add(Box.createRigidArea(new Dimension(0, 10)));
		devicePanel.add(serialNumberPanel);
		devicePanel.add(Box.createRigidArea(new Dimension(0, 10)));
		devicePanel.add(firmwarePanel);
		devicePanel.add(Box.createRigidArea(new Dimension(0, 10)));
		devicePanel.add(lastFirmwarePanel);
		devicePanel.add(Box.createRigidArea(new Dimension(0, 10)));
		devicePanel.add(actionPanel);
		
		JPanel imagePanel = new JPanel();
		imagePanel.setLayout(new BorderLayout());		
		if (null != imageLabel) {
			imageLabel.setAlignmentX(LEFT_ALIGNMENT);
			imagePanel.add(imageLabel, BorderLayout.NORTH);
		}
		imagePanel.add(rbPanel, BorderLayout.SOUTH);
		imagePanel.setAlignmentX(LEFT_ALIGNMENT);
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(devicePanel, BorderLayout.CENTER);
		topPanel.add(imagePanel, BorderLayout.EAST);
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(topPanel, BorderLayout.NORTH);
		contentPanel.add(logPanel, BorderLayout.SOUTH);
		
		add(contentPanel);
		
		// Whatever the initial selection set, the window opens with Upgrade disabled and the radio
		// buttons hidden. Open in update mode is enabled only when the controller reports at least
		// one device.
		upgradeButton.setEnabled(false);
		setRadioButtonsVisible(false);
		
		if (controller.getDeviceCount() > 0) {
			openUpdateButton.setEnabled(true);
		} else {
			openUpdateButton.setEnabled(false);
		} 
		
		// The first pack gives the two captions real widths. Both are then widened to the larger
		// one, and the second pack applies that. For example, widths of 100 and 130 both become
		// 130, so the version values line up.
		pack();
		// Align labels content
		Dimension firmwareLabelDim = firmwareLabel.getSize();
		Dimension lastFirmwareLabelDim = lastFirmwareLabel.getSize();
		int alignedWidth = Math.max(firmwareLabelDim.width, lastFirmwareLabelDim.width);
		Dimension alignedFirmwareLabelDim = new Dimension(alignedWidth, firmwareLabelDim.height);
		Dimension alignedLastFirmwareLabelDim = new Dimension(alignedWidth, lastFirmwareLabelDim.height);
		firmwareLabel.setSize(alignedFirmwareLabelDim);
		firmwareLabel.setMaximumSize(alignedFirmwareLabelDim);
		lastFirmwareLabel.setSize(alignedLastFirmwareLabelDim);
		lastFirmwareLabel.setMaximumSize(alignedLastFirmwareLabelDim);
		pack();
		// End align labels content
		// Window size fine tuning
		Dimension windowDim = getSize();
		// For example, a packed 500x300 window gets a minimum of 500x340 and a maximum of 700x390,
		// since the 40 is added before the maximum is computed.
		final int resizeHeight = 40;
		windowDim.height += resizeHeight;
		setMinimumSize(windowDim);
		setMaximumSize(new Dimension(windowDim.width + 200, windowDim.height + 50));
		// A null reference centres the window on the screen.
		setLocationRelativeTo(null);
		setVisible(true);
	} // end initialize

	/**
	 * Shows or hides all eight mode buttons. Hiding also clears the group selection, so
	 * UpgradeButtonListener finds none selected and uses mode 0.
	 */
	void setRadioButtonsVisible(boolean visible) {
		// All eight buttons are created together, so checking the first one covers calls made
		// before they exist, such as during the initial selection.
		if (null != stm32OnlyButton) {
			stm32OnlyButton.setVisible(visible);
			stm8OnlyButton.setVisible(visible);
			stm32Stm8Button.setVisible(visible);
			stm32MsdVcpButton.setVisible(visible);
			stm32AudioButton.setVisible(visible);
			stm8MsdVcpButton.setVisible(visible);
			stm32MsdVcpV3Button.setVisible(visible);
			stm8Stm32BridgeV3Button.setVisible(visible);
			if (!visible) {
				// The group ignores setSelected(false) on its buttons, so it is cleared as a whole.
				buttonGroup.clearSelection();
			}
		}
	}
	
	/**
	 * Replaces the combo contents with the controller's devices in index order. Both callers shown
	 * rescan with controller.refreshDevices just before calling this.
	 */
	protected final void refreshDeviceList() {
		deviceComboBox.removeAllItems();
		for (int i = 0; i < controller.getDeviceCount(); i++) {
			deviceComboBox.addItem(controller.getDevice(i));
		}
	}
	
	/**
	 * Selects and shows the device whose ST-Link ID equals name. With no match it falls back to
	 * the first listed device; with an empty list it clears the display. It logs only when a name
	 * was given. Example: name X, not listed, with two devices listed gives index 0 and the
	 * message "Device X not found. Selecting first one in the list."
	 */
	protected final void selectDevice(String name) {
		StLinkDevice deviceToSelect = null;
		if (null != name) {
			for (int i = 0; i < controller.getDeviceCount(); i++) {
				StLinkDevice device = controller.getDevice(i);
				// The loop does not stop at a match, so if IDs repeat, the last match wins.
				if (name.equals(device.getStLinkId())) {
					// This fires DeviceSelectionListener, which clears the log unless
					// clearLogOnSelect is off.
					deviceComboBox.setSelectedIndex(i);
					deviceToSelect = device;
				}
			}
		}

		if (null == deviceToSelect) {
			if (deviceComboBox.getItemCount() > 0) {
				deviceComboBox.setSelectedIndex(0);
				deviceToSelect = (StLinkDevice) deviceComboBox.getSelectedItem();
				// appendLog queues the message, so it lands after any log clearing that the
				// selection above triggered.
				if (null != name) {
					StringBuilder logString = new StringBuilder("Device ");
					logString.append(name).append(" not found. Selecting first one in the list.");
					appendLog(logString.toString());
				}
			}
		}

		// Still null here only when the combo box is empty.
		if (null == deviceToSelect) {
			if (null != name) {
				StringBuilder logString = new StringBuilder("Device ");
				logString.append(name).append(" not found. No device connected.");
				appendLog(logString.toString());
			}
		}
		showDevice(deviceToSelect);
	}
	
	/**
	 * Sets every device-dependent widget from one device, or blanks them all and hides the mode
	 * buttons for null.
	 */
	protected final void showDevice(StLinkDevice device) {
		if (null == device) {
			// Index -1 clears the combo selection; DeviceSelectionListener ignores negative
			// indexes.
			deviceComboBox.setSelectedIndex(-1);	// Clear selection
			openUpdateButton.setEnabled(false);
			upgradeButton.setEnabled(false);
			firmwareVersionLabel.setText("");
			lastFirmwareVersionLabel.setText("");
			stlinkIdLabel.setText("");
			setRadioButtonsVisible(false);
			if (null != progressBar) {
				progressBar.setVisible(false);
			}
		} else {
			// While an upgrade runs, the progress bar stays up and Open in update mode is
			// disabled, so switching back to an upgrading device keeps its state.
			if (device.isUpgrading()) {
				openUpdateButton.setEnabled(false);
				if (null != progressBar) {
					progressBar.setVisible(true);
				}
			} else {
				openUpdateButton.setEnabled(true);
				if (null != progressBar) {
					progressBar.setVisible(false);
				}
			}

			stlinkIdLabel.setText(device.getStLinkId());
			// Upgrade is enabled only for a device that is already in upgrade mode and not
			// currently upgrading.
			if (device.isInUpgradeMode() && !device.isUpgrading()) {
				upgradeButton.setEnabled(true);
			} else {
				upgradeButton.setEnabled(false);
			}
			// Both versions are formatted with the device's current mode, not with the target mode
			// picked by a radio button.
			lastFirmwareVersionLabel.setText(describeVersion(device.getMode(), device.getLastFirmwareVersion()));
			firmwareVersionLabel.setText(describeVersion(device.getMode(), device.getFirmwareVersion()));
			// The mode choices appear only in mode 1. Any other mode hides them and, through
			// setRadioButtonsVisible, clears the choice.
			if (device.getMode() == 1) {
				setRadioButtonsVisible(true);			
			} else {
				setRadioButtonsVisible(false);
			}
		}
	}
	
	/**
	 * Formats a version as letter-tagged numbers chosen by mode. Null gives Unknown; modes 0 and 1
	 * give a fixed string without reading the fields. Mode 7 gives V J M, mode 8 gives V M S with
	 * the JTAG field after M, and mode 9 gives V J M B S. Any other mode gives V and J, then A for
	 * 6, M for 5 or S otherwise, followed by the SWIM field. Example: mode 5 with fields 2, 37 and
	 * 26 gives V2J37M26.
	 */
	public static String describeVersion(int mode, FirmwareVersion firmwareVersion) {
		if (firmwareVersion == null) {
			return "Unknown";
		}
		if ((mode == 0) || (mode == 1)) {
			return "V0J0S0";
		} else {
			if (mode == 7) {
				return "V" + firmwareVersion.stlinkVersion + "J" + firmwareVersion.jtagVersion + "M" + firmwareVersion.msdVersion;
			} else if (mode == 8) {
				return "V" + firmwareVersion.stlinkVersion + "M" + firmwareVersion.jtagVersion + "S" + firmwareVersion.swimVersion;
			} else if (mode == 9) {
				return "V" + firmwareVersion.stlinkVersion + "J" + firmwareVersion.jtagVersion + "M" + firmwareVersion.msdVersion + "B" + firmwareVersion.bridgeVersion + "S" + firmwareVersion.swimVersion;
			} else {
				// The ternary yields a char, and string concatenation appends it as the letter
				// itself.
				return "V" + firmwareVersion.stlinkVersion + "J" + firmwareVersion.jtagVersion + 
						((mode == 6) ? 'A' : ((mode == 5) ? 'M' : 'S')) + 
						firmwareVersion.swimVersion;
			}
		}
	}
	
	/**
	 * Resets the bar to 0 of maxValue, makes it determinate and shows it. Unlike setProgress, it
	 * changes the bar directly on the calling thread.
	 */
	public final void startProgress(int maxValue) {
		if (null != progressBar) {
			progressBar.setMaximum(maxValue);
			progressBar.setValue(0);
			progressBar.setIndeterminate(false);
			progressBar.setVisible(true);
		}
	}
	
	/**
	 * The value goes through the event queue, so a background task can report progress; a negative
	 * value hides the bar.
	 */
	public final void setProgress(int value) {
		if (null != progressBar) {
			SwingUtilities.invokeLater(new SetProgressRunnable(this, value));
		}
	}
	
	/**
	 * Queues the message for AppendLogRunnable on the event dispatch thread. Before initialize
	 * creates the label, messages are dropped.
	 */
	public final void appendLog(String message) {
		if (null != logLabel) {
			SwingUtilities.invokeLater(new AppendLogRunnable(this, message));
		}
	}
	
}
