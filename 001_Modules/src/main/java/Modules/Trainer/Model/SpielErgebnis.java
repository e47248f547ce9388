/*
 * Formats full-time and half-time scores, swapping sides when homeid is 1, so 2:1 (1:0) becomes
 * 1:2 (0:1).
 */
package Modules.Trainer.Model;

public class SpielErgebnis {
	
	private int selfScore;
	private int enemyScore;
	private int selfHalf;
	private int enemyHalf;
	
	public String toString(int homeid){
		if(homeid!=1){
			return this.selfScore+":"+this.enemyScore+" ("+this.selfHalf+":"+this.enemyHalf+")";
		}else{
			return this.enemyScore+":"+this.selfScore+" ("+this.enemyHalf+":"+this.selfHalf+")";
		}
	}

}
