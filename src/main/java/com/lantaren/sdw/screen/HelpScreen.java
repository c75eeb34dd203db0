/*
 * Shows a swipeable help carousel of 19 wrap-around pages on a 480 by 800 layout, with a page
 * counter, a MenuButton and a fade-in that blocks input. loadAssets fetches the background and the
 * help.pack sprites and takes the page size from backSprite. reset then places five page positions
 * one pageSpacing apart and gives each a page number. render moves pages on a drag or fling,
 * rotates positions and page numbers when the middle page crosses a screen edge, and draws the
 * three middle slots through drawTips. The touch handlers share the page x fields, their saved
 * copies and the drag points, and touchUp sets the fling that render then plays out frame by
 * frame.
 */
package com.lantaren.sdw.screen;

import android.content.Context;

import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.o;
import com.lantaren.sdw.audio.DigitRenderer;
import com.lantaren.sdw.audio.SaveManager;
import com.lantaren.sdw.monsterwar.MonsterWarActivity;
import com.lantaren.sdw.monsterwar.screen2.MonsterWarGame;

/**
 * After its own handling, each touch handler returns the BaseScreen result, except while
 * inputLocked is set, when it returns false at once.
 */
public final class HelpScreen extends BaseScreen {
	private Context context;
	private com.badlogic.gdx.graphics.g loadingBackground;
	private com.badlogic.gdx.graphics.g2d.b helpPack;
	
	/**
	 * All of these are built in loadAssets from helpPack regions and stay null until it runs;
	 * reset and render use them, so loadAssets must come first.
	 */
	private com.badlogic.gdx.graphics.g2d.k arrowSprite,
						backSprite,
						back1Sprite,
						barrierSprite,
						barrier1Sprite,
						barrierWordSprite,
						boomSprite,
						boom1Sprite,
						boomWordSprite,
						cannonSprite,
						cannon1Sprite,
						cannonWordSprite,
						frostCannonSprite,
						frostCannon1Sprite,
						frostCannonWordSprite,
						grenadeSprite,
						grenade1Sprite,
						grenadeWordSprite,
						sirDraculaSprite,
						sirDracula1Sprite,
						sirDracula2Sprite,
						sirDraculaWordSprite,
						tapToContinueSprite,
						werewolfWarriorSprite,
						werewolfWarrior1Sprite,
						werewolfWarrior2Sprite,
						werewolfWarriorWordSprite,
						werewolfWizardSprite,
						werewolfWizard1Sprite,
						werewolfWizard2Sprite,
						werewolfWizardWordSprite,
						wrenchSprite,
						deleteSprite,
						deleteWordSprite,
						gameTipsSprite,
						step1Sprite,
						step1WordSprite,
						step2Sprite,
						step2WordSprite,
						step3Sprite,
						step3WordSprite,
	 					juniorVampireSprite,
						juniorVampire1Sprite,
						juniorVampireWordSprite,
						kingMummySprite,
						kingMummy1Sprite,
						kingMummy2Sprite,
						kingMummyWordSprite,
						leafSprite,
						magicKeySprite,
						magicKey1Sprite,
						magicKey2Sprite,
						magicKeyWordSprite,
						numberSprite,
						numberBackSprite,
						poisonCannonSprite,
						poisonCannon1Sprite,
						poisonCannonWordSprite,
						repairKitSprite,
						repairKitWordSprite,
						repeaterCannonSprite,
						repeaterCannon1Sprite,
						repeaterCannonWordSprite,
						selfDestructMummySprite,
						selfDestructMummy1Sprite,
						selfDestructMummy2Sprite,
						selfDestructMummyWordSprite;
	
	/**
	 * pageSpacing is the distance between neighbouring page x positions, and scrollLimit is minus
	 * two spacings, used when the leftmost position is rebuilt.
	 */
	private static int pageSpacing=480,
										pageOffset=280,
										scrollLimit=-960,
										pageGap=230;
	
	/**
	 * pageWidth and pageHeight come from backSprite in loadAssets; currentPage runs from 1 to
	 * pageCount and wraps at both ends.
	 */
	private int pageWidth,
						pageHeight,
						pageCount,
						currentPage;
	
	/**
	 * Positions run left to right from pageX1 to pageX5, with pageX3 the middle page; the saved
	 * copies are the positions at touchDown or at the last wrap during a drag, and touchDragged
	 * offsets from them.
	 */
	private float pageX1,
							 pageX2,
							 pageX3,
							 pageX4,
							 pageX5,
							 pageY,
							 savedX1,
							 savedX2,
							 savedX3,
							 savedX4,
							 savedX5;
	
	/**
	 * Page numbers for the five positions, from slotZ at pageX1 to slotD at pageX5; only slotA,
	 * slotB and slotC are drawn, and slotZ and slotD hold the numbers that a rotation brings into
	 * view.
	 */
	private int slotZ,
							slotA,
							slotB,
							slotC,
							slotD;
	
	public com.badlogic.gdx.graphics.glutils.j shapeRenderer;
	private MenuButton pager;
	/**
	 * dragStart, downPoint and dragPoint are overwritten with converted coordinates on each touch
	 * event, not newly allocated.
	 */
	private com.badlogic.gdx.math.g dragStart=new com.badlogic.gdx.math.g(),
					downPoint=new com.badlogic.gdx.math.g(),
					dragPoint=new com.badlogic.gdx.math.g();
	
	private boolean inputLocked,
									scrollingLeft,
									scrollingRight,
									dragging,
									flinging,
									justWrapped; //set when the pages wrapped during the current drag
	
	/**
	 * overshoot is the distance a fling still has to cover; velocity falls from maxVelocity by
	 * friction each frame until it would drop below minVelocity.
	 */
	private float overshoot,
							 velocity,
							 friction,
							 maxVelocity,
							 minVelocity;
	
	/**
	 * fadeFrame counts from 0 up to fadeFrames, and input stays locked until the count is reached.
	 */
	private int fadeFrame,
						  fadeFrames;
	private float fadeAmount;
	
	public HelpScreen(MonsterWarGame game,Context context){
		this.shapeRenderer = new com.badlogic.gdx.graphics.glutils.j((byte) 0);
		// Input starts locked, so touches are ignored until render finishes the fade.
		inputLocked=true;
		fadeFrames=20;
		fadeFrame=0;
		fadeAmount=1 * 0.3f;
		dragging=false;
		maxVelocity=1000;
		friction=0.98f;
		
		this.game=game;
		this.context=context;
		
		this.camera = new o();
		this.camera.b();
		// 240 and 400 are half of the 480 by 800 extent used for the background and the page
		// bounds.
		camera.a.a(240, 400, 0);
		batch=new com.badlogic.gdx.graphics.g2d.e((byte) 0);
		camera.a();
		batch.a(camera.f);
	}
	
	/**
	 * Takes a page number from 1 to 19 and places that page's sprites relative to the page origin
	 * (xOffset, yOffset): the first sprite is centred on the page's bottom edge, the middle one
	 * near the page's vertical centre, and the last near the top edge. Any other number, including
	 * an unset slot, adds nothing.
	 */
	private void drawTips(int currentTip,float xOffset,float yOffset,com.badlogic.gdx.graphics.g2d.e batch){
		
		switch(currentTip){
		// Pages 1 to 4 share gameTipsSprite as their header and differ only in the picture and
		// caption sprites.
		case 1:
			batch.a(gameTipsSprite,(pageWidth/2+xOffset-gameTipsSprite.b()/2),(yOffset-gameTipsSprite.c()/2),gameTipsSprite.b(),gameTipsSprite.c());
			batch.a(step1Sprite,(pageWidth/2+xOffset-step1Sprite.b()/2),(pageHeight/2+yOffset-step1Sprite.c()/2-25),step1Sprite.b(),step1Sprite.c());
			batch.a(step1WordSprite,(pageWidth/2+xOffset-step1WordSprite.b()/2),(pageHeight+yOffset-step1WordSprite.c()-40),step1WordSprite.b(),step1WordSprite.c());
			break;
		case 2:
			batch.a(gameTipsSprite,(pageWidth/2+xOffset-gameTipsSprite.b()/2),(yOffset-gameTipsSprite.c()/2),gameTipsSprite.b(),gameTipsSprite.c());
			batch.a(step2Sprite,(pageWidth/2+xOffset-step2Sprite.b()/2),(pageHeight/2+yOffset-step2Sprite.c()/2-25),step2Sprite.b(),step2Sprite.c());
			batch.a(step2WordSprite,(pageWidth/2+xOffset-step2WordSprite.b()/2),(pageHeight+yOffset-step2WordSprite.c()-40),step2WordSprite.b(),step2WordSprite.c());
			break;
		case 3:
			batch.a(gameTipsSprite,(pageWidth/2+xOffset-gameTipsSprite.b()/2),(yOffset-gameTipsSprite.c()/2),gameTipsSprite.b(),gameTipsSprite.c());
			batch.a(step3Sprite,(pageWidth/2+xOffset-step3Sprite.b()/2),(pageHeight/2+yOffset-step3Sprite.c()/2-25),step3Sprite.b(),step3Sprite.c());
			batch.a(step3WordSprite,(pageWidth/2+xOffset-step3WordSprite.b()/2),(pageHeight+yOffset-step3WordSprite.c()-40),step3WordSprite.b(),step3WordSprite.c());
			break;
		case 4:
			batch.a(gameTipsSprite,(pageWidth/2+xOffset-gameTipsSprite.b()/2),(yOffset-gameTipsSprite.c()/2),gameTipsSprite.b(),gameTipsSprite.c());
			batch.a(deleteSprite,(pageWidth/2+xOffset-deleteSprite.b()/2),(pageHeight/2+yOffset-deleteSprite.c()/2-25),deleteSprite.b(),deleteSprite.c());
			batch.a(deleteWordSprite,(pageWidth/2+xOffset-deleteWordSprite.b()/2),(pageHeight+yOffset-deleteWordSprite.c()-40),deleteWordSprite.b(),deleteWordSprite.c());
			break;
		case 5:
			batch.a(cannonSprite,pageWidth/2+xOffset-cannonSprite.b()/2,yOffset-cannonSprite.c()/2,cannonSprite.b(),cannonSprite.c());
			batch.a(cannon1Sprite,pageWidth/2+xOffset-cannon1Sprite.b()/2,pageHeight/2+yOffset-cannon1Sprite.c()/2-20,cannon1Sprite.b(),cannon1Sprite.c());
			batch.a(cannonWordSprite,pageWidth/2+xOffset-cannonWordSprite.b()/2,pageHeight+yOffset-cannonWordSprite.c()-20,cannonWordSprite.b(),cannonWordSprite.c());
			break;
		case 6:
			batch.a(frostCannonSprite,pageWidth/2+xOffset-frostCannonSprite.b()/2,yOffset-frostCannonSprite.c()/2,frostCannonSprite.b(),frostCannonSprite.c());
			batch.a(frostCannon1Sprite,pageWidth/2+xOffset-frostCannon1Sprite.b()/2,pageHeight/2+yOffset-frostCannon1Sprite.c()/2-30,frostCannon1Sprite.b(),frostCannon1Sprite.c());
			batch.a(frostCannonWordSprite,pageWidth/2+xOffset-frostCannonWordSprite.b()/2,pageHeight+yOffset-frostCannonWordSprite.c()-20,frostCannonWordSprite.b(),frostCannonWordSprite.c());
			break;
		case 7:
			batch.a(poisonCannonSprite,pageWidth/2+xOffset-poisonCannonSprite.b()/2,yOffset-poisonCannonSprite.c()/2,poisonCannonSprite.b(),poisonCannonSprite.c());
			batch.a(poisonCannon1Sprite,pageWidth/2+xOffset-poisonCannon1Sprite.b()/2,pageHeight/2+yOffset-poisonCannon1Sprite.c()/2-30,poisonCannon1Sprite.b(),poisonCannon1Sprite.c());
			batch.a(poisonCannonWordSprite,pageWidth/2+xOffset-poisonCannonWordSprite.b()/2,pageHeight+yOffset-poisonCannonWordSprite.c()-20,poisonCannonWordSprite.b(),poisonCannonWordSprite.c());
			break;
		case 8:
			batch.a(repeaterCannonSprite,pageWidth/2+xOffset-repeaterCannonSprite.b()/2,yOffset-repeaterCannonSprite.c()/2,repeaterCannonSprite.b(),repeaterCannonSprite.c());
			batch.a(repeaterCannon1Sprite,pageWidth/2+xOffset-repeaterCannon1Sprite.b()/2,pageHeight/2+yOffset-repeaterCannon1Sprite.c()/2-25,repeaterCannon1Sprite.b(),repeaterCannon1Sprite.c());
			batch.a(repeaterCannonWordSprite,pageWidth/2+xOffset-repeaterCannonWordSprite.b()/2,pageHeight+yOffset-repeaterCannonWordSprite.c()-20,repeaterCannonWordSprite.b(),repeaterCannonWordSprite.c());
			break;
		case 9:
			batch.a(werewolfWarriorSprite,pageWidth/2+xOffset-werewolfWarriorSprite.b()/2,yOffset-werewolfWarriorSprite.c()/2,werewolfWarriorSprite.b(),werewolfWarriorSprite.c());
			// On comparison pages such as this one, the two pictures sit at fixed offsets from the
			// page's left and right edges, and arrowSprite is centred between them.
			batch.a(werewolfWarrior1Sprite,xOffset+50,yOffset+50,werewolfWarrior1Sprite.b(),werewolfWarrior1Sprite.c());
			batch.a(arrowSprite,pageWidth/2+xOffset-arrowSprite.b()/2,pageHeight/2+yOffset-arrowSprite.c()/2,arrowSprite.b(),arrowSprite.c());
			batch.a(werewolfWarrior2Sprite,pageWidth+xOffset-50-werewolfWarrior2Sprite.b(),yOffset+50,werewolfWarrior2Sprite.b(),werewolfWarrior2Sprite.c());
			batch.a(werewolfWarriorWordSprite,pageWidth/2+xOffset-werewolfWarriorWordSprite.b()/2,pageHeight+yOffset-werewolfWarriorWordSprite.c()-20,werewolfWarriorWordSprite.b(),werewolfWarriorWordSprite.c());
			break;
		case 10:
			batch.a(werewolfWizardSprite,pageWidth/2+xOffset-werewolfWizardSprite.b()/2,yOffset-werewolfWizardSprite.c()/2,werewolfWizardSprite.b(),werewolfWizardSprite.c());
			batch.a(werewolfWizard1Sprite,xOffset+40,yOffset+65,werewolfWizard1Sprite.b(),werewolfWizard1Sprite.c());
			batch.a(arrowSprite,xOffset+140,pageHeight/2+yOffset-arrowSprite.c()/2,arrowSprite.b(),arrowSprite.c());
			batch.a(werewolfWizard2Sprite,xOffset+180,yOffset+30,werewolfWizard2Sprite.b(),werewolfWizard2Sprite.c());
			batch.a(werewolfWizardWordSprite,pageWidth/2+xOffset-werewolfWizardWordSprite.b()/2,pageHeight+yOffset-werewolfWizardWordSprite.c()-20,werewolfWizardWordSprite.b(),werewolfWizardWordSprite.c());
			break;
		case 11:
			batch.a(juniorVampireSprite,pageWidth/2+xOffset-juniorVampireSprite.b()/2,yOffset-juniorVampireSprite.c()/2,juniorVampireSprite.b(),juniorVampireSprite.c());
			batch.a(juniorVampire1Sprite,pageWidth/2+xOffset-juniorVampire1Sprite.b()/2,pageHeight/2+yOffset-juniorVampire1Sprite.c()/2-20,juniorVampire1Sprite.b(),juniorVampire1Sprite.c());
			batch.a(juniorVampireWordSprite,pageWidth/2+xOffset-juniorVampireWordSprite.b()/2,pageHeight+yOffset-juniorVampireWordSprite.c()-40,juniorVampireWordSprite.b(),juniorVampireWordSprite.c());
			break;
		case 12:
			batch.a(sirDraculaSprite,pageWidth/2+xOffset-sirDraculaSprite.b()/2,yOffset-sirDraculaSprite.c()/2,sirDraculaSprite.b(),sirDraculaSprite.c());
			batch.a(sirDracula1Sprite,xOffset+60,yOffset+50,sirDracula1Sprite.b(),sirDracula1Sprite.c());
			batch.a(arrowSprite,pageWidth/2+xOffset-arrowSprite.b()/2,pageHeight/2+yOffset-arrowSprite.c()/2,arrowSprite.b(),arrowSprite.c());
			batch.a(sirDracula2Sprite,pageWidth+xOffset-30-sirDracula2Sprite.b(),yOffset+50,sirDracula2Sprite.b(),sirDracula2Sprite.c());
			batch.a(sirDraculaWordSprite,pageWidth/2+xOffset-sirDraculaWordSprite.b()/2,pageHeight+yOffset-sirDraculaWordSprite.c()-20,sirDraculaWordSprite.b(),sirDraculaWordSprite.c());
			break;
		case 13:
			batch.a(selfDestructMummySprite,pageWidth/2+xOffset-selfDestructMummySprite.b()/2,yOffset-selfDestructMummySprite.c()/2,selfDestructMummySprite.b(),selfDestructMummySprite.c());
			batch.a(selfDestructMummy1Sprite,pageWidth/2+xOffset-selfDestructMummy1Sprite.b()-50,yOffset+55,selfDestructMummy1Sprite.b(),selfDestructMummy1Sprite.c());
			batch.a(arrowSprite,pageWidth/2+xOffset-arrowSprite.b()/2,pageHeight/2+yOffset-arrowSprite.c()/2,arrowSprite.b(),arrowSprite.c());
			batch.a(selfDestructMummy2Sprite,pageWidth/2+xOffset+50,yOffset+65,selfDestructMummy2Sprite.b(),selfDestructMummy2Sprite.c());
			batch.a(selfDestructMummyWordSprite,pageWidth/2+xOffset-selfDestructMummyWordSprite.b()/2,pageHeight+yOffset-selfDestructMummyWordSprite.c()-20,selfDestructMummyWordSprite.b(),selfDestructMummyWordSprite.c());
			break;
		case 14:
			batch.a(kingMummySprite,pageWidth/2+xOffset-kingMummySprite.b()/2,yOffset-kingMummySprite.c()/2,kingMummySprite.b(),kingMummySprite.c());
			batch.a(kingMummy1Sprite,xOffset+50,pageHeight/2+yOffset-kingMummy1Sprite.c()/2-20,kingMummy1Sprite.b(),kingMummy1Sprite.c());
			batch.a(arrowSprite,pageWidth/2+xOffset-arrowSprite.b()/2,pageHeight/2+yOffset-arrowSprite.c()/2,arrowSprite.b(),arrowSprite.c());
			batch.a(kingMummy2Sprite,pageWidth+xOffset-kingMummy2Sprite.b()-50,pageHeight/2+yOffset-kingMummy2Sprite.c()/2-5,kingMummy2Sprite.b(),kingMummy2Sprite.c());
			batch.a(kingMummyWordSprite,pageWidth/2+xOffset-kingMummyWordSprite.b()/2,pageHeight+yOffset-kingMummyWordSprite.c()-20,kingMummyWordSprite.b(),kingMummyWordSprite.c());
			break;
		case 15:
			batch.a(boomSprite,pageWidth/2+xOffset-boomSprite.b()/2,yOffset-boomSprite.c()/2,boomSprite.b(),boomSprite.c());
			batch.a(boom1Sprite,pageWidth/2+xOffset-boom1Sprite.b()/2,pageHeight/2+yOffset-boom1Sprite.c()/2-15,boom1Sprite.b(),boom1Sprite.c());
			batch.a(boomWordSprite,pageWidth/2+xOffset-boomWordSprite.b()/2,pageHeight+yOffset-boomWordSprite.c()-40,boomWordSprite.b(),boomWordSprite.c());
			break;
		case 16:
			batch.a(repairKitSprite,pageWidth/2+xOffset-repairKitSprite.b()/2,yOffset-repairKitSprite.c()/2,repairKitSprite.b(),repairKitSprite.c());
			batch.a(wrenchSprite,pageWidth/2+xOffset-wrenchSprite.b()/2,pageHeight/2+yOffset-wrenchSprite.c()/2-20,wrenchSprite.b(),wrenchSprite.c());
			batch.a(repairKitWordSprite,pageWidth/2+xOffset-repairKitWordSprite.b()/2,pageHeight+yOffset-repairKitWordSprite.c()-40,repairKitWordSprite.b(),repairKitWordSprite.c());
			break;
		case 17:
			batch.a(magicKeySprite,pageWidth/2+xOffset-magicKeySprite.b()/2,yOffset-magicKeySprite.c()/2,magicKeySprite.b(),magicKeySprite.c());
			batch.a(magicKey1Sprite,pageWidth/2+xOffset-magicKey1Sprite.b(),yOffset+80,magicKey1Sprite.b(),magicKey1Sprite.c());
			batch.a(magicKey2Sprite,xOffset+pageWidth/2,yOffset+50,magicKey2Sprite.b(),magicKey2Sprite.c());
			batch.a(magicKeyWordSprite,pageWidth/2+xOffset-magicKeyWordSprite.b()/2,pageHeight+yOffset-magicKeyWordSprite.c()-40,magicKeyWordSprite.b(),magicKeyWordSprite.c());
			break;
		case 18:
			batch.a(barrierSprite,pageWidth/2+xOffset-barrierSprite.b()/2,yOffset-barrierSprite.c()/2,barrierSprite.b(),barrierSprite.c());
			batch.a(barrier1Sprite,pageWidth/2+xOffset-barrier1Sprite.b()/2,pageHeight/2+yOffset-barrier1Sprite.c()/2-25,barrier1Sprite.b(),barrier1Sprite.c());
			batch.a(barrierWordSprite,pageWidth/2+xOffset-barrierWordSprite.b()/2,pageHeight+yOffset-barrierWordSprite.c()-40,barrierWordSprite.b(),barrierWordSprite.c());
			break;
		case 19:
			batch.a(grenadeSprite,pageWidth/2+xOffset-grenadeSprite.b()/2,yOffset-grenadeSprite.c()/2,grenadeSprite.b(),grenadeSprite.c());
			batch.a(grenade1Sprite,pageWidth/2+xOffset-grenade1Sprite.b()/2,pageHeight/2+yOffset-grenade1Sprite.c()/2-15,grenade1Sprite.b(),grenade1Sprite.c());
			batch.a(grenadeWordSprite,pageWidth/2+xOffset-grenadeWordSprite.b()/2,pageHeight+yOffset-grenadeWordSprite.c()-40,grenadeWordSprite.b(),grenadeWordSprite.c());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Expects both assets to be in game.assetManager already, since it only checks and fetches
	 * them; it must run before reset, which reads pageWidth and back1Sprite.
	 */
	public void loadAssets(){
		if(game.assetManager.b("data/loading_background.jpg",com.badlogic.gdx.graphics.g.class)){
			loadingBackground=game.assetManager.a("data/loading_background.jpg",com.badlogic.gdx.graphics.g.class);
			loadingBackground.a(com.badlogic.gdx.graphics.b.Linear,com.badlogic.gdx.graphics.b.Linear);
		}
		else{
			// If either asset is missing, the game saves and exits the process, so none of the
			// sprite setup below runs.
			SaveManager.save();
			System.exit(0);
		}
		
		if(game.assetManager.b("data/help.pack",com.badlogic.gdx.graphics.g2d.b.class)){
				helpPack=game.assetManager.a("data/help.pack",com.badlogic.gdx.graphics.g2d.b.class);
		}
		else{
			SaveManager.save();
			System.exit(0);
		}
		
		// Each lookup string must match a region name in help.pack exactly, and some differ from
		// their field names, such as "Barrier1", "wrench1" and "stepword3".
		arrowSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("arrow"));
		backSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("back"));
		back1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("back1"));
		barrierSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("barrier"));
		barrier1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("Barrier1"));
		barrierWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("barrierword"));
		boomSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("boom"));
		boom1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("boom1"));
		boomWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("boomword"));
		cannonSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("cannon"));
		cannon1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("cannon1"));
		cannonWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("cannonword"));
		frostCannonSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("frostcannon"));
		frostCannon1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("frostcannon1"));
		frostCannonWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("frostcannonword"));
		grenadeSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("grenade"));
		grenade1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("grenade1"));
		grenadeWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("grenadeword"));
		juniorVampireSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("juniorvampire"));
		juniorVampire1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("juniorvampire1"));
		juniorVampireWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("juniorvampireword"));
		kingMummySprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("kingmummy"));
		kingMummy1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("kingmummy1"));
		kingMummy2Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("kingmummy2"));
		kingMummyWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("kingmummyword"));
		leafSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("leaf"));
		magicKeySprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("magickey"));
		magicKey1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("magickey1"));
		magicKey2Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("magickey2"));
		magicKeyWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("magickeyword"));
		numberSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("number"));
		numberBackSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("numberback"));
		poisonCannonSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("poisoncannon"));
		poisonCannon1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("poisoncannon1"));
		poisonCannonWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("poisoncannonword"));
		repairKitSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("repairkit"));
		repairKitWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("repairkitword"));
		repeaterCannonSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("repeatercannon"));
		repeaterCannon1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("repeatercannon1"));
		repeaterCannonWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("repeatercannonword"));
		selfDestructMummySprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("selfdestructmummy"));
		selfDestructMummy1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("selfdestructmummy1"));
		selfDestructMummy2Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("selfdestructmummy2"));
		selfDestructMummyWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("selfdestructmummyword"));
		sirDraculaSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("sirdracula"));
		sirDracula1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("sirdracula1"));
		sirDracula2Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("sirdracula2"));
		sirDraculaWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("sirdraculaword"));
		tapToContinueSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("taptocontinue"));
		werewolfWarriorSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("werewolfwarrior"));
		werewolfWarrior1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("werewolfwarrior1"));
		werewolfWarrior2Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("werewolfwarrior2"));
		werewolfWarriorWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("werewolfwarriorword"));
		werewolfWizardSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("werewolfwizard"));
		werewolfWizard1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("werewolfwizard1"));
		werewolfWizard2Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("werewolfwizard2"));
		werewolfWizardWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("werewolfwizardword"));
		wrenchSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("wrench1"));
		deleteSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("delete"));
		deleteWordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("deleteword"));
		gameTipsSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("gameTips"));
		step1Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("step1"));
		step1WordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("step1word"));
		step2Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("step2"));
		step2WordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("step2word"));
		step3Sprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("step3"));
		step3WordSprite=new com.badlogic.gdx.graphics.g2d.k(helpPack.a("stepword3"));
		
		// Every page position and the touchUp thresholds are measured against this page size.
		pageWidth=backSprite.b();
		pageHeight=backSprite.c();
	}//end load Help assets
	
	@Override
	public void render(float delta){
		if(dragging){
			// The middle page's centre has crossed the left edge, so every position and page
			// number shifts one place left and a new rightmost position is made.
			if((pageX3+pageWidth/2)<=0){
				float temp=(pageX3+pageWidth/2);
				
				slotZ=slotA;
				slotA=slotB;
				slotB=slotC;
				slotC=slotD;
				// slotD moves on to the next page number, and 19 wraps to 1 with pageCount at 19.
				slotD++;
				if(slotD>pageCount){
					slotD=1;
				}
				//adjust the x values of the pages
				pageX1=pageX2;
				pageX2=pageX3;
				pageX3=pageX4;
				pageX4=pageX5;
				// Equal to the old pageX3 plus three spacings, which is one spacing right of the
				// old pageX5, so the 480 spacing is kept.
				pageX5=temp+(pageSpacing*3)-pageWidth/2;
				
				// The saved positions and dragStart are reset to the current finger position, so
				// that touchDragged offsets from the rotated layout; otherwise the next drag event
				// would rebuild positions from the old ones and undo the shift.
				savedX1=pageX1;
				savedX2=pageX2;
				savedX3=pageX3;
				savedX4=pageX4;
				savedX5=pageX5;
				dragStart.a=dragPoint.a;
				
				currentPage++;
				justWrapped=true; //Wrap Occured
				if(currentPage>pageCount){
					currentPage=1;
				}
			}
			else if((pageX3+pageWidth/2)>=480){
				float temp=(pageX3+pageWidth/2)-480;
				
				
				slotD=slotC;
				slotC=slotB;
				slotB=slotA;
				slotA=slotZ;
				slotZ--;
				if(slotZ==0){
					slotZ=pageCount;
				}
				pageX5=pageX4;
				pageX4=pageX3;
				pageX3=pageX2;
				pageX2=pageX1;
				// Equal to the old pageX3 minus three spacings, which is one spacing left of the
				// old pageX1.
				pageX1=temp+scrollLimit-pageWidth/2;
				
				savedX1=pageX1;
				savedX2=pageX2;
				savedX3=pageX3;
				savedX4=pageX4;
				savedX5=pageX5;
				dragStart.a=dragPoint.a;
				
				currentPage--;
				justWrapped=true; //Wrap Occured
				if(currentPage==0){
					currentPage=pageCount;
				}
			}
		}//end if dragging
		else if(flinging){
			// Each frame moves by velocity times (1 - friction), which is exactly the amount
			// velocity then loses. Summed, the moves equal maxVelocity minus minVelocity, which is
			// overshoot. For example, overshoot 100 gives minVelocity 900: the first step is 1000
			// * 0.02 = 20, and the last step is cut to reach 900 exactly.
			float decrement=velocity*(1-friction);
			
			// The final step moves only the rest, velocity minus minVelocity, and ends the fling;
			// if overshoot is 0, this happens on the first frame with a move of 0.
			if((float)(velocity*friction)<minVelocity){
				decrement=velocity-minVelocity;
				flinging=false;
			}
			
			// If neither direction flag is set, the pages stay put while velocity still decays.
			if(scrollingLeft){
				pageX1-=decrement;
				pageX2-=decrement;
				pageX3-=decrement;
				pageX4-=decrement;
				pageX5-=decrement;
			}
			else if(scrollingRight){
				pageX1+=decrement;
				pageX2+=decrement;
				pageX3+=decrement;
				pageX4+=decrement;
				pageX5+=decrement;
			}
			
			velocity*=friction;
			
			// This is the same edge rotation as during a drag, but without resetting the saved
			// positions or justWrapped, since no finger is down and touchDown saves them again.
			if((pageX3+pageWidth/2)<=0){
				float temp=(pageX3+pageWidth/2);
				
				slotZ=slotA;
				slotA=slotB;
				slotB=slotC;
				slotC=slotD;
				slotD++;
				if(slotD>pageCount){
					slotD=1;
				}
				//adjust the x values of the pages
				pageX1=pageX2;
				pageX2=pageX3;
				pageX3=pageX4;
				pageX4=pageX5;
				pageX5=temp+(pageSpacing*3)-pageWidth/2;
				
				currentPage++;
				if(currentPage>pageCount){
					currentPage=1;
				}
			}
			else if((pageX3+pageWidth/2)>=480){
				float temp=(pageX3+pageWidth/2)-480;
				
				
				slotD=slotC;
				slotC=slotB;
				slotB=slotA;
				slotA=slotZ;
				slotZ--;
				if(slotZ==0){
					slotZ=pageCount;
				}
				pageX5=pageX4;
				pageX4=pageX3;
				pageX3=pageX2;
				pageX2=pageX1;
				pageX1=temp+scrollLimit-pageWidth/2;
				
				currentPage--;
				if(currentPage==0){
					currentPage=pageCount;
				}
			}
		}//end if flinging
		
		// The clear colour is opaque red.
		com.badlogic.gdx.h.f.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
		com.badlogic.gdx.h.f.glClear(n.GL_COLOR_BUFFER_BIT);
		
  	batch.a();
	    batch.c();
	    batch.a(loadingBackground,0f,0f,480f,800f,2,2,480,800);
    batch.b();
    	
  	batch.a();
	  	batch.d();
	    
	  	//backgrounds
	  	batch.a(leafSprite, 0, 0, 480, 156);
	  	// The page counter shows currentPage at x 155 and pageCount at x 257, with the separator
	  	// at x 223 between them.
	  	batch.a(numberBackSprite, 127, 540, 226, 70);
	  	pager.draw(batch);
	  	
	  	DigitRenderer.setAtlasDivided(numberSprite, 11);
	  	
	  	DigitRenderer.drawPadded(batch,String.valueOf(currentPage),155,555,2);
	  	
	  	//Draw the separator glyph (the last of the 11) between the two numbers
	  	batch.a(DigitRenderer.digitAtlas,223f, 555f, DigitRenderer.drawW, DigitRenderer.drawH,10*DigitRenderer.glyphW,DigitRenderer.glyphW,DigitRenderer.glyphH);
	  	DigitRenderer.drawString(batch,String.valueOf(pageCount),257,555);
	  	
	  	//The pages
	  	batch.a(backSprite,pageX2,pageY,pageWidth,pageHeight);
	    drawTips(slotA,pageX2,pageY,batch);
	    
	    batch.a(backSprite,pageX3,pageY,pageWidth,pageHeight);
	    drawTips(slotB,pageX3,pageY,batch);
	    
	    batch.a(backSprite,pageX4,pageY,pageWidth,pageHeight);
	    drawTips(slotC,pageX4,pageY,batch);
	  	  	
	  batch.b();
	  //This page fade-in effect
	  if(fadeFrame<fadeFrames){
		  	fadeFrame++;
		  	inputLocked=true;
		 	
		  	// Alpha falls linearly from 0.965 on frame 1 to 0.3 on frame 20.
		  	float alpha=1-(0.7f*fadeFrame/fadeFrames);
		  	
			com.badlogic.gdx.h.f.glEnable(n.GL_BLEND);
		  	// The GL_ONE, GL_ONE_MINUS_SRC_ALPHA pair is the standard blend for premultiplied
		  	// alpha.
		  	com.badlogic.gdx.h.f.glBlendFunc(n.GL_ONE, n.GL_ONE_MINUS_SRC_ALPHA);
		  		
		  		camera.a();
		  		shapeRenderer.a(camera.f);
		  		shapeRenderer.a(com.badlogic.gdx.graphics.glutils.n.FilledRectangle);
		  		shapeRenderer.a(alpha);
		  		shapeRenderer.a();
		  		shapeRenderer.b();
		  	
		  	// Sent once per fade, because fadeFrame is 1 only on the first frame after reset sets
		  	// it to 0.
		  	if(fadeFrame==1){
		  		MonsterWarActivity.instance.handler.sendEmptyMessage(5);
		  	}
		}//endif allow fading
		else{
			// Input unlocks on the first frame after the counter reaches fadeFrames.
			inputLocked=false;
		}
	}//end render

	@Override
	public void onBack() {	
		game.showMainMenu();
	}
	
	/**
	 * Must run after loadAssets, because the positions use pageWidth and the MenuButton takes
	 * back1Sprite. It resets the page, the motion state and the fade, so each visit starts at page
	 * 1 with input locked.
	 */
	public void reset(){
		pager=new MenuButton(7,50f,45f,83f,72f,back1Sprite,this);
		pageCount=19;
		currentPage=1;
		scrollingLeft=false;
		scrollingRight=false;
		dragging=false;
		justWrapped=false;
		flinging=false;
		overshoot=0;
		velocity=0;
		maxVelocity=1000;
		minVelocity=0;
		friction=0.98f;
		// pageX3 works out to 240 minus half the page width, which centres the middle page on the
		// 480-wide screen, and the other positions sit 480 apart on either side.
		pageX1=pageSpacing/2-pageWidth/2-pageSpacing*2;
		pageX2=pageX1+pageSpacing;
		pageX3=pageX2+pageSpacing;
		pageX4=pageX3+pageSpacing;
		pageX5=pageX4+pageSpacing;
		
		pageY=238;
		
		// The slots start as 18, 19, 1, 2, 3, putting page 1 in the middle with page 19 to its
		// left and page 2 to its right.
		slotZ=pageCount-1;
		slotA=pageCount;
		slotB=1;
		slotC=2;
		slotD=3;
		
		inputLocked=true;
		fadeFrame=0;
	}//end reset help
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button){
		// dragStart is converted before the lock check, so it is always current, even for a touch
		// that is ignored.
		camera.a(dragStart.a(x, y, 0));
		
		if(inputLocked){
			return false;
		}
		
		pager.press(dragStart.a, dragStart.b);
		
		// These snapshots are the base that touchDragged adds the finger offset to.
		savedX1=pageX1;
		savedX2=pageX2;
		savedX3=pageX3;
		savedX4=pageX4;
		savedX5=pageX5;
		
		// A new touch stops any fling in progress where it is, and clears justWrapped for the new
		// gesture.
		flinging=false;
		justWrapped=false;
		
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer) {
		//Translate pixel coordinates to in-game coordinates
		camera.a(downPoint.a(x, y, 0));
		
		if(inputLocked){
			return false;
		}
		
		// The release point goes to the pager, whatever the page motion does.
		pager.release(downPoint.a, downPoint.b);
		
		dragging=false;
		flinging=true;
		
		//pick the fling direction and how far the pages still have to travel
		if(pageX3>128&&!justWrapped){
			scrollingRight=true;
			scrollingLeft=false;
			overshoot=508-pageX3;
		}
		else if(pageX3<-72&&!justWrapped){
			scrollingLeft=true;
			scrollingRight=false;
			overshoot=pageX3+452;
		}
		else if(pageX3>28){
			scrollingRight=false;
			scrollingLeft=true;
			overshoot=(pageX3-28);
		}
		else if(pageX3<28){
			scrollingLeft=false;
			scrollingRight=true;
			overshoot=(28-pageX3);
		}
		
		// Because the fling steps add up to maxVelocity minus minVelocity, this makes the total
		// fling distance equal to overshoot.
		minVelocity=maxVelocity-overshoot;
		velocity=maxVelocity;
		
		return super.touchUp(x, y, pointer);
	}//end touch up
	
	@Override
	public boolean touchDragged(int x, int y, int pointer){
		//Translate pixel coordinates to in-game coordinates
		camera.a(dragPoint.a(x, y, 0));
		
		if(inputLocked){
			return false;
		}
		
		dragging=true;
	
		// Every position moves by the same finger offset from its saved value; for example,
		// savedX3 = 28 and a drag from x 300 to x 200 gives pageX3 = -72.
		pageX1=savedX1+dragPoint.a-dragStart.a;
		pageX2=savedX2+dragPoint.a-dragStart.a;
		pageX3=savedX3+dragPoint.a-dragStart.a;
		pageX4=savedX4+dragPoint.a-dragStart.a;
		pageX5=savedX5+dragPoint.a-dragStart.a;
		
		return super.touchDragged(x, y, pointer);
	}//end touch dragged
	
}//end class HelpScreen
