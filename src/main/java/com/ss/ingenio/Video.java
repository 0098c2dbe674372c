/*
 * Plain data holder for one video entry: identifier, title, link, video code, image and a YouTube
 * code. Each is a private String reached only through a setter and a getter that copy the value as
 * given, with no validation or derived fields, so any field not set reads back as null.
 */
package com.ss.ingenio;

class Video {

	
	private String ID; 
    public void setID(String value) {          
    	ID = value; 
    } 
    public String getID() {          
    	return ID; 
    } 
    
    
    private String Titolo; 
    public void setTitolo(String value) {          
    	Titolo = value; 
    } 
    public String getTitolo() {          
    	return Titolo; 
    } 
    
    
    private String Link; 
    public void setLink(String value) {          
    	Link = value; 
    } 
    public String getLink() {          
    	return Link; 
    } 
    
    private String CodiceVideo; 
    public void setCodiceVideo(String value) {          
    	CodiceVideo = value; 
    } 
    public String getCodiceVideo() {          
    	return CodiceVideo; 
    } 
    
    private String Immagine; 
    public void setImmagine(String value) {          
    	Immagine = value; 
    } 
    public String getImmagine() {          
    	return Immagine; 
    } 
    
    private String CodiceYouTube; 
    public void setCodiceYouTube(String value) {          
    	CodiceYouTube = value; 
    } 
    public String getCodiceYouTube() {          
    	return CodiceYouTube; 
    } 
    
    
}
