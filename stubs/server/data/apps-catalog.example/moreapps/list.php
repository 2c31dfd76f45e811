{
  "about": "Stand-in for the catalogue feed (SplashActivity's more-apps strip), served by stubs/server StubServer",
  "FontView": [
    {
      "name": "Sample Collage",
      "logo": "http://images.example/moreapps/logo1.png",
      "package": "com.example.sample.app1",
      "image": "http://images.example/moreapps/image1.png"
    },
    {
      "name": "Sample Frames",
      "logo": "http://images.example/moreapps/logo2.png",
      "package": "com.example.sample.app2",
      "image": "http://images.example/moreapps/image2.png"
    },
    {
      "name": "Sample Sketch",
      "logo": "http://images.example/moreapps/logo3.png",
      "package": "com.example.sample.app3",
      "image": "http://images.example/moreapps/image3.png"
    },
    {
      "name": "Sample Text Art",
      "logo": "http://images.example/moreapps/logo4.png",
      "package": "com.example.sample.app4",
      "image": "http://images.example/moreapps/image4.png"
    }
  ]
}
