package com.example;

import cds.gen.my.bookshop.Books_;

/** The sample's application: names a generated entity and runs until stopped. */
public class Application {

	public static void main(String[] args) throws InterruptedException {
		System.out.println("Application started: " + Books_.CDS_NAME);
		Thread.currentThread().join();
	}
}
