/*
 * A Runnable that forwards the seeder's context and the static DemoDataSeeder.serviceKeys to
 * SmsService.handleServiceKeys. It keeps only the seeder reference.
 */
package com.p1.tornenix.util.calendar;

import com.p1.tornenix.sms.SmsService;

public final class ServiceKeysTask implements Runnable {
  final DemoDataSeeder seeder;
  
  public ServiceKeysTask(DemoDataSeeder seeder) {
    this.seeder = seeder;
  }
  
  
  @Override
  public void run() {
    // Passes the fixed serviceKeys array to SmsService, on whichever thread calls run().
    SmsService.handleServiceKeys(seeder.context, DemoDataSeeder.serviceKeys);
  }
}
