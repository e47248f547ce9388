/*
 * Holds one player's position as integer x and y values, convertible to and from a "player/x/y"
 * string through toString and the String constructor.
 */
package Modules.Trainer.Model;

public class Slot{
	
	private int player_id = 0;
	
	private int xvalue = 0;
	private int yvalue = 0;
	
	public int getPlayer_id() {
		return player_id;
	}

	public int getXvalue() {
		return xvalue;
	}

	public int getYvalue() {
		return yvalue;
	}

	public void setPlayer_id(int player_id) {
		this.player_id = player_id;
	}

	public void setXvalue(int xvalue) {
		this.xvalue = xvalue;
	}

	public void setYvalue(int yvalue) {
		this.yvalue = yvalue;
	}

	public Slot() {
		super();
	}
	
	public Slot(int _playerid) {
		super();
		player_id = _playerid;
	}
	
	public Slot(int _playerid,int _x,int _y) {
		super();
		player_id = _playerid;
		xvalue = _x;
		yvalue = _y;
	}
	
	// parses the "player/x/y" form written by toString()
	public Slot(String dbvalue){
		// Needs at least three parts that parse as ints: "7/120/45" gives player 7, x 120, y 45.
		// Fewer parts throw ArrayIndexOutOfBoundsException, non-numbers NumberFormatException, and
		// extra parts are ignored.
		String[] value = dbvalue.split("/");
		player_id = Integer.parseInt(value[0]);
		xvalue = Integer.parseInt(value[1]);
		yvalue = Integer.parseInt(value[2]);
	}
	
	@Override
	public String toString(){
		String s = null;
		s = Integer.toString(player_id)+"/"+Integer.toString(xvalue)+"/"+Integer.toString(yvalue);
		return s;
	}

	
}
