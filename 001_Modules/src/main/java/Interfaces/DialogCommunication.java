package Interfaces;

/**
 * Two-way link between dialog parts. Each side receives the other through setTransmitter and
 * passes data to it through receiveData.
 */
public interface DialogCommunication {
	
	public void setTransmitter(DialogCommunication transmitter);
	
	/**
	 * 
	 * @param id Wird verwendet damit die Klasse die Daten ihrer Dialogzeile
	 * zuordnen kann!
	 */
	public void receiveData(String id, Object data);
		
}
