package com.soldario.aiCharts.Base;

/**
 * Updates message.
 */
class ChangeMessage {
	/** Action types enumeration. */
	enum ActionType {
		/** unknown action. */
		Unknown,
		/** item was added. */
		Add,
		/** item was removed. */
		Remove,
		/** collection was cleared. */
		Clear,
		/** on property was changed. */
		PropertyChanged;
	};
	
	/** Update message change type.<br/> */
	public final ActionType Action;
	
	/** Old value. */
	public final Object OldValue;
	
	/** New value. */
	public final Object NewValue;
	
	/** Empty message. */
	public static final ChangeMessage EMPTY = new ChangeMessage(ActionType.Unknown, null, null);
		
	/**
	 * Initializes a new instance of the {@link ChangeMessage} class.
	 * 
	 * @param action
	 *            message action type.
	 * @param oldValue
	 *            old value
	 * @param newValue
	 *            new value
	 */
	public ChangeMessage(final ActionType action, final Object oldValue, final Object newValue) {
		// All three fields are final and set only here, so a message cannot change once built. The
		// shared EMPTY instance carries Unknown with both values null.
		this.Action = action;
		this.OldValue = oldValue;
		this.NewValue = newValue;
	}
}
