package Modules.Schluessel.Model;

/**
 * Holds a text and a type number; the no-argument constructor gives text "alle" with type 0, and
 * toString shows the text.
 */
public class Option {

    public int		typ;
    public String	text;

    public Option()
    {
        this.text = "alle";
        this.typ = 0;
    }

    public Option(String pText, int pTyp)
    {
        this.text = pText;
        this.typ = pTyp;
    }

    @Override
    public String toString() {
    	return this.text;
    }

	
	/**
	 * True when text is null or only whitespace.
	 */
	public boolean isEmpty()
	{
		String text = this.text;
		if (text == null) {
			text = "";
			return true;
		}
		text = text.replaceAll("\\s", "");
		if (text.isEmpty()) {
			return true;
		}
		return false;
	}

}
