/*
 * Menu item holding a code and a title; TabsPagerAdapter passes getCodice as the "tipo" argument
 * of category tabs.
 */
package com.ss.ingenio;

class VoceMenu {

	
	private String Codice; 
    public void setCodice(String value) {          
    	Codice = value; 
    } 
    public String getCodice() {          
    	return Codice; 
    } 
    
    
    private String Titolo; 
    public void setTitolo(String value) {          
    	Titolo = value; 
    } 
    public String getTitolo() {          
    	return Titolo; 
    } 
}
