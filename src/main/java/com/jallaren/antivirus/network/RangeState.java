package com.jallaren.antivirus.network;

import org.apache.http.util.ByteArrayBuffer;

class RangeState {
	
	final NetProcessor owner;
	
	int rangeStart;
		
	int rangeEnd;
		
	int position;
		
	int totalLength;
		
	ByteArrayBuffer buffer;
    
	RangeState(NetProcessor processor) {
		owner = processor;
		rangeStart = 0;
		rangeEnd = 0;
		position = 0;
		totalLength = 0;
		buffer = new ByteArrayBuffer(owner.chunkSize);
	}	

	public String toRangeHeader() {
		return "bytes " + rangeStart + "-" + rangeEnd + "/" + totalLength;
	}	
}
