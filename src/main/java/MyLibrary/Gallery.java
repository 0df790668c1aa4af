/*
 * Steps an ImageView through a fixed array of drawable ids with a next and a previous button,
 * wrapping at both ends, and copies the current id to a TextView's background. The constructor
 * stores the views, shows the first id and wires both click listeners. positionSelected is the
 * shared index that both listeners, getImageSelected and setImageSelected read or move.
 */
package MyLibrary;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telvevel.Views.Init.IInitListener;

/**
 * Classe de controle da galeria de imagens
 *
 */
public class Gallery implements IInitListener {
	private ImageButton btActionNext, btActionPrevious;
	/**
	 * quantidadeImagens is fixed at the array length on construction, and each handler leaves
	 * positionSelected within 0..quantidadeImagens-1.
	 */
	private int quantidadeImagens, positionSelected;
	private ImageView ivExample;
	private int[] idsImagens;
	private TextView labelTeste;
	
	public Gallery(ImageButton btActionNext, ImageButton btActionPrevious, final ImageView ivExample,  int[] idsImagens,final TextView labelTeste){
		this.btActionNext = btActionNext;
		this.btActionPrevious = btActionPrevious;
		this.quantidadeImagens = idsImagens.length;
		this.idsImagens = idsImagens;
		this.positionSelected = 0;
		this.ivExample =ivExample;
		this.labelTeste = labelTeste;
		// An empty idsImagens array fails here with an index error, so at least one id is
		// required. Only the image view is set here; the label gets its background on the first
		// click or setImageSelected.
		ivExample.setImageResource(idsImagens[positionSelected]);
		initListeners();
	}
	
	@Override
	public void initListeners() {
		btActionNext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// volta para a primeira imagem apos a ultima
				if(positionSelected >= quantidadeImagens - 1)
					positionSelected = -1;
				
				// Setting the index to -1 lets the pre-increment land on 0: with 3 images at
				// position 2, the index becomes -1 and then 0.
				ivExample.setImageResource(idsImagens[++positionSelected]);
				labelTeste.setBackgroundResource(idsImagens[positionSelected]);
			}
		});
		
		btActionPrevious.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(positionSelected <= 0)
					positionSelected = quantidadeImagens;
				
				// Works like next in reverse: with 3 images at position 0, the index is set to 3
				// and the pre-decrement shows index 2.
				ivExample.setImageResource(idsImagens[--positionSelected]);
				labelTeste.setBackgroundResource(idsImagens[positionSelected]);
			}
		});	
	}
	

    public int getImageSelected(){
    	return idsImagens[this.positionSelected];
    }
    
    public void setImageSelected(int id){
    	// This is a linear search by resource id. When ids repeat, the first match wins, and an id
    	// not in the array leaves the position and both views unchanged.
    	for (int i = 0; i < idsImagens.length; i++) {
			if(idsImagens[i] == id){
				this.positionSelected = i;
				this.ivExample.setImageResource(idsImagens[positionSelected]);
			    this.labelTeste.setBackgroundResource(idsImagens[positionSelected]);
				break;
			}
		}
    }
}
