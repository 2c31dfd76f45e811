{
  "about": "Stand-in for the exit-screen feed (ExitMoreApp's grid), served by stubs/server StubServer",
  "WildPhotoEditor": [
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
    },
    {
      "name": "Sample Blur",
      "logo": "http://images.example/moreapps/logo5.png",
      "package": "com.example.sample.app5",
      "image": "http://images.example/moreapps/image5.png"
    },
    {
      "name": "Sample Mirror",
      "logo": "http://images.example/moreapps/logo6.png",
      "package": "com.example.sample.app6",
      "image": "http://images.example/moreapps/image6.png"
    }
  ]
}
