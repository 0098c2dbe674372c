/*
 * Plain data holder for a user record: identifier, name, mail and a result string. Each is a
 * private String with a setter and a getter that do no checking or conversion, so every field
 * stays null until it is set.
 */
package com.ss.ingenio;

class Utente {

	
	private String IDUtente; 
    public void setIDUtente(String value) {          
    	IDUtente = value; 
    } 
    public String getIDUtente() {          
    	return IDUtente; 
    } 
    
    
    private String Nominativo; 
    public void setNominativo(String value) {          
    	Nominativo = value; 
    } 
    public String getNominativo() {          
    	return Nominativo; 
    } 
    
    
    private String Mail; 
    public void setMail(String value) {          
    	Mail = value; 
    } 
    public String getMail() {          
    	return Mail; 
    } 
    
    
    private String Risultato; 
    public void setRisultato(String value) {          
    	Risultato = value; 
    } 
    public String getRisultato() {          
    	return Risultato; 
    } 
}
