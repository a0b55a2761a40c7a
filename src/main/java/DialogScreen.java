/*
 * Draws one numbered piece of story dialogue at a time. The step field selects a scripted
 * exchange, and paintDialog renders its one or two lines in red, in a small proportional font,
 * near the lower part of the drawing area. All text is fixed in the switch, and nothing here
 * changes step, so whoever holds this object chooses which exchange shows by setting step before
 * each paint. Longer sentences are split across consecutive steps, so advancing step by one moves
 * the reading on to the next screenful.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DialogScreen {
	Image avatarImage;
	
	/**
	 * The default font set here is replaced in the constructor, before any paint can run.
	 */
	Font font = Font.getDefaultFont();
	
	/**
	 * Selects the exchange to draw, from 1 through 55. The initial value 0, and any other value,
	 * matches no case and draws nothing. As a byte it can hold at most 127, which still covers
	 * every scripted step.
	 */
	byte step;
	
	public DialogScreen()
	{
		// Small proportional text keeps lines of thirty-odd characters narrow, but the exact width
		// in pixels depends on the device's font. No wrapping is done, so a line wider than the
		// screen is cut off at its edge.
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				 Font.SIZE_SMALL);
	}
	
	/**
	 * Sets the font and colour on g, then draws the text for the current step. Both settings stay
	 * on g after the method returns, so later drawing through the same Graphics inherits red and
	 * the small font unless it sets its own. Only text is drawn: no panel or background is cleared
	 * first, so whatever was painted beneath shows through around the letters.
	 */
	protected void paintDialog(Graphics g)
        {
                g.setFont(font);
		// Pure red, given as red, green and blue components from 0 to 255.
		g.setColor(255, 0, 0);
  		// There is no default branch, so a step with no matching case leaves g untouched apart
  		// from the font and colour just set.
  		switch(step){
                  case 1:
                        // Every line is anchored by its top-left corner at x 6. The first line's
                        // top is at y 180 and the second at y 192, twelve pixels lower. If the
                        // font's height exceeds twelve pixels the two lines overlap, so changing
                        // the font size means moving the second y as well.
                        g.drawString("Daki: Wow, there is ", 6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("a little white rabbit!",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  // Steps 1 to 11 form the first conversation, the meeting with the rabbit, ending
                  // with the promise to come back. A change of speaker is marked by a name and
                  // colon at the start of the string.
                  case 2:
                        g.drawString("Rabbit:Help!I have been", 6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("bitten by the snack!",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 3:
                        g.drawString("Daki: Wow, you can speak? ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("Are you a fairy?",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 4:
                        g.drawString("Rabbit: I am the pet of ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("a white mustache god .",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 5:
                        g.drawString("Daki: I see. How can I ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("help you? I have no idea.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 6:
                        g.drawString("Rabbit: Go to the house in the ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("hill and bring the alexipharmic",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 7:
                        g.drawString("Daki: Ok, I will go now.  ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("Ouch, there seems to be a snack.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  // Continues the previous speaker without a name prefix, so this step reads
                  // correctly only straight after step 7.
                  case 8:
                        g.drawString("If it comes here and eats ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("you, what should you do?",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 9:
                        g.drawString("Rabbit: Do not worry!I have a",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("weapon which can protect me!",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 10:
                        g.drawString("If it did not attack sneakily",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("I would not get hurt!",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 11:
                        g.drawString("Daki: Ok, please wait for ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("me and I will be back soon.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  // Steps 12 and 13 carry one sentence across a step boundary. The question begun
                  // on this step's second line ends on the first line of step 13, where the
                  // rabbit's reply follows on the second line.
                  case 12:
                        g.drawString("Daki: I have broght the",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("alexipharmic. Why there  ",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 13:
                        g.drawString("is nobody at home?",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("Rabbit: babble",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 14:
                        g.drawString("Daki: Do not be hurry!",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("Be careful and drink slowly.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 15:
                        g.drawString("Rabbit: Thank you, and you ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("should do me another favor.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  // Even a short reply is split over two lines, keeping the same two-row layout as
                  // the other steps.
                  case 16:
                        g.drawString("Daki: Ok,",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("what is it?",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 17:
                        g.drawString("Rabbit: Could you please help ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("me to find my master? He ",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 18:
                        g.drawString("is not at home, maybe",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("he has met some troubles.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 19:
                        g.drawString("Daki:Well, let me help ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("you. What is his name?",6,192,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  // Only one line is drawn for this step, so the second row at y 192 keeps
                  // whatever was painted beneath it.
                  case 20:
                        g.drawString("What does he look like?",6,180,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 21:
                        g.drawString("Rabbit: His name is the wiseman ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("whose mustache is white.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 22:
                        g.drawString("Here is a small bell for you.",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("When you meet him, just show it",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 23:
                        g.drawString("then he will know all the thing.",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("Here is a elixir, after eating ",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 24:
                        g.drawString("it,you will not be hurt by ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("any wild animals and baddie.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  // Step 25 opens with a new speaker, the wiseman, between rabbit exchanges. Which
                  // step appears when is decided entirely by the value written into step.
                  case 25:
                        g.drawString("Wiseman: Please help to rescue ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("my rabbit in the cave.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  // Steps 26 and 28 draw identical text. They are separate cases so the exchange
                  // can alternate with step 27 in between.
                  case 26:
                        g.drawString("Wiseman: Water water water ",6,180,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  case 27:
                        g.drawString("Daki: What’s wrong with you?",6,180,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 28:
                        g.drawString("Wiseman: Water water water ",6,180,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  case 29:
                        g.drawString("Daki: Please wait and I will  ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("find some water for you.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  // Steps 30 to 41 run as one long conversation with the wiseman, from the water
                  // being brought to the instructions about the three herbs.
                  case 30:
                        g.drawString("Daki: Grandpa, here is ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("water, please have a drink.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 31:
                        g.drawString("Wiseman: Babble babble   ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("Little girl, thank you!",6,192,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  case 32:
                        g.drawString("I am ok now. Could you ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("please do me a favor?",6,192,Graphics.TOP|Graphics.LEFT);
                        break;        
                        
                  case 33:
                        g.drawString("Daki: Ok! What is it?",6,180,Graphics.TOP|Graphics.LEFT);
                        break;            
                        
                  case 34:
                        g.drawString("Wiseman: Could you help ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("me to rescue my rabbit?",6,192,Graphics.TOP|Graphics.LEFT);
                        break;                                  
                        
                  case 35:
                        g.drawString("Daki: Does this bell ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("belong to her?",6,192,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  // Steps 36 to 41 are one continuous speech split across six steps. Inserting or
                  // removing a step inside it shifts every later number, so any code that sets
                  // step to a particular value has to shift with it.
                  case 36:
                        g.drawString("Wiseman: You have found it?     ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("Great!This scroll is for you.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  case 37:
                        g.drawString("And there are two magic in it:",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("the other one is named Attack,",6,192,Graphics.TOP|Graphics.LEFT);
                        break;     
                        
                  case 38:
                        g.drawString("you need to pick up three herbs,",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("then I will teach you how to use",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 39:
                        g.drawString("it.You can eat this elixir now ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("and it will increase your power.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 40:
                        g.drawString("You need to kill the snack .",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("so that you can get three ",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 41:
                        g.drawString("herbs.After killing the snack,",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("you should come to my home.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  // Steps 42 to 45 cover handing over the herbs, and steps 46 to 49 the later
                  // return after the magic has been learnt.
                  case 42:
                        g.drawString("Daki: Wiseman,I have got those",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("three herbs.Here you are.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 43:
                        g.drawString("Wiseman: Good, there are just",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("those three herbs  (cantrip),",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 44:
                        g.drawString("here is the elixir for you. ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("you need in the back hill.",6,192,Graphics.TOP|Graphics.LEFT);
                        break; 
                        
                  case 45:
                        g.drawString("When you have learnt it well,",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("you can be back and meet me.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  case 46:
                        g.drawString("Wiseman: Good, you are so smart",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("than you have learnt the magic ",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 47:
                        g.drawString("well.Here is the elixir for you ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("and eat it please.Then you can",6,192,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  case 48:
                        // The leading space in this string is drawn, so this line starts one
                        // space-width further right than the lines around it.
                        g.drawString(" kill the badman,who is the ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("head of robbers and hurt me.",6,192,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  case 49:
                        g.drawString("Daki: No problem. ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("I will kill him for you!",6,192,Graphics.TOP|Graphics.LEFT);
                        break; 
                        
                  // Steps 50 to 52 are the exchange with the cateran, and steps 53 to 55 the last
                  // one, with the badman. Step 55 is the highest step that has text.
                  case 50:
                        g.drawString("Cateran: Haha, such a little  ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("girl! Are you crazy?",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 51:
                        g.drawString("How would you dare ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("to come here?",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                        
                  case 52:
                        g.drawString("Daki: lol I will kill you!",6,180,Graphics.TOP|Graphics.LEFT);
                        break;                    
                        
                  case 53:
                        g.drawString("Badman: Little girl, ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("were you dispatched ",6,192,Graphics.TOP|Graphics.LEFT);
                        break;   
                        
                  case 54:
                        g.drawString("by wiseman?",6,180,Graphics.TOP|Graphics.LEFT);
                        break;  
                        
                  case 55:
                        g.drawString("Daki: You are right! I will ",6,180,Graphics.TOP|Graphics.LEFT);
                        g.drawString("kill you for the justice!",6,192,Graphics.TOP|Graphics.LEFT);
                        break;
                  }
	}
}
